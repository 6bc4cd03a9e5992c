/*
 * Draws each status as a square thumbnail with a checkbox, plus a play badge for video paths, and
 * opens a viewer activity on tap. Checkbox changes write the model's isVideo flag, then rebuild
 * the selection of the StatusFragment passed as listener and set its select-all box and action
 * bar. The mode given at construction picks which viewer a tap opens.
 */
package app.status;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.StatusSaver.StatusModel;
import max.videoplayer.videoplayer.StatusSaver.StatusOpenImageActivityDuplicate;
import max.videoplayer.videoplayer.StatusSaver.StatusOpenVideoActivity;

public class StatusGridAdapter extends BaseAdapter {


    public Fragment activity;
    public List<StatusModel> statuses;
    public LayoutInflater inflater;
    public int screenWidth;
    /**
     * 1 opens StatusOpenImageActivityDuplicate on tap; any other value opens
     * StatusOpenVideoActivity.
     */
    public int mode;
    /**
     * Must be a StatusFragment when not null, because setItemChecked casts it.
     */
    public StatusGridAdapter.SelectionListener listener;

    public StatusGridAdapter(Fragment activity, ArrayList<StatusModel> images, StatusGridAdapter.SelectionListener listener, int mode) {
        this.activity = activity;
        this.statuses = images;
        this.mode = mode;
        inflater = (LayoutInflater) activity.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        this.listener = listener;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    /**
     * Returns the position itself, not the model.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View gridView;
        gridView = inflater.inflate(R.layout.row_recent, null);

        RelativeLayout rl = (RelativeLayout) gridView.findViewById(R.id.play);

        // The badge shows only when FileUtils.matchGroup gives a non-empty result. The pattern
        // ends in $, so an extension counts only at the end of the path.
        if (FileUtils.matchGroup(statuses.get(position).path,
                "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)")
                .isEmpty()) {
            // Not found.
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }

        // Cells are square, 32% of the screen width in integer math; a 1080-pixel screen gives
        // 1080 * 320 / 1000 = 345 pixels.
        gridView.setLayoutParams(new AbsListView.LayoutParams(screenWidth * 320 / 1000, screenWidth * 320 / 1000));


        Glide.with(activity.getActivity()).load(statuses.get(position).path).into((ImageView) gridView.findViewById(R.id.gridImage));

        CheckBox chechbox = (CheckBox) gridView.findViewById(R.id.checkbox);
        // The listener is attached before setChecked below, so a setChecked that changes the box's
        // state also runs setItemChecked. That call rewrites the same flag and rebuilds the
        // fragment's selection.
        chechbox.setOnCheckedChangeListener((buttonView, isChecked) -> setItemChecked(position, buttonView, isChecked));

        if (statuses.get(position).isVideo) {
            chechbox.setChecked(true);
        } else {
            chechbox.setChecked(false);
        }

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click", "click");
                try {


                    if (mode == 1) {
                        Intent intentLoad = new Intent(activity.getActivity(), StatusOpenImageActivityDuplicate.class);
                        // The cast holds because statuses is the ArrayList given to the
                        // constructor; the viewer receives the whole list and the tapped index.
                        intentLoad.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) statuses);
                        intentLoad.putExtra("currentposition", position);
                        intentLoad.putExtra("statusdownload", "");
                        activity.startActivity(intentLoad);
                    } else {
                        Intent intentLoad2 = new Intent(activity.getActivity(), StatusOpenVideoActivity.class);
                        intentLoad2.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) statuses);
                        intentLoad2.putExtra("currentposition", position);
                        intentLoad2.putExtra("statusdownload", "");
                        activity.startActivity(intentLoad2);
                    }
                } catch (Exception ex) {

                    // A failed start, such as a missing activity, is only logged.
                    Log.e("Tag", "Exception Status " + ex.getMessage());
                }
            }
        });


        return gridView;
    }


    /**
     * Rebuilds the fragment's selectedStatuses by scanning every flag, so its order follows the
     * grid rather than the order of taps. The select-all box is checked when the counts match and
     * unchecked only when nothing is selected. The action bar shows whenever at least one item is
     * selected.
     */
    public void setItemChecked(final int position, CompoundButton buttonView, boolean isChecked) {
        statuses.get(position).isVideo = isChecked;
        if (listener != null) {
            // the listener is the status fragment, whose selection state is updated directly
            StatusFragment fragment = (StatusFragment) listener;
            fragment.selectedStatuses.clear();
            for (StatusModel partialImage : statuses) {
                if (partialImage.isVideo) {
                    fragment.selectedStatuses.add(partialImage);
                }
            }
            if (fragment.selectedStatuses.size() == fragment.statuses.size())
                fragment.selectAllBox.setChecked(true);
            if (fragment.selectedStatuses.isEmpty()) {

                fragment.selectAllBox.setChecked(false);
                fragment.actionLayout.setVisibility(View.GONE);
            } else {
                fragment.actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface SelectionListener {
    }

}
