/*
 * Draws status thumbnails with the same cell layout, play badge and checkbox handling as
 * StatusGridAdapter, but every tap opens StatusOpenImageActivityDuplicate. StatusFragment2 builds
 * it on its own statuses list, so the fragment's removals and flag changes appear after
 * notifyDataSetChanged. Checkbox changes set the model's isVideo flag and rebuild the fragment's
 * selectedStatuses, select-all box and action bar.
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

public class StatusImageAdapter extends BaseAdapter {


    public Fragment activity;
    /**
     * The same list instance StatusFragment2 holds as statuses when it builds this adapter.
     */
    public List<StatusModel> statuses;
    public LayoutInflater inflater;
    public int screenWidth;

    /**
     * Must be a StatusFragment2 when not null, because setItemChecked casts it.
     */
    public SelectionListener listener;

    public StatusImageAdapter(Fragment activity, ArrayList<StatusModel> images, SelectionListener listener, int mode) {
        this.activity = activity;
        this.statuses = images;
        inflater = (LayoutInflater) activity.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        this.listener = listener;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the model.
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

        // The badge shows only when FileUtils.matchGroup gives a non-empty result for the
        // $-anchored pattern, so only a trailing extension counts.
        if (FileUtils.matchGroup(statuses.get(position).path,
                "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)")
                .isEmpty()) {
            // Not found.
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }

        // On a 720-pixel-wide screen each square cell is 720 * 320 / 1000 = 230 pixels.
        gridView.setLayoutParams(new AbsListView.LayoutParams(screenWidth * 320 / 1000, screenWidth * 320 / 1000));


        Glide.with(activity.getActivity()).load(statuses.get(position).path).into((ImageView) gridView.findViewById(R.id.gridImage));

        CheckBox chechbox = (CheckBox) gridView.findViewById(R.id.checkbox);
        // Attached before setChecked below, so restoring a checked state also runs setItemChecked
        // and rebuilds the fragment's selection.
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


                    Intent intentLoad2 = new Intent(activity.getActivity(), StatusOpenImageActivityDuplicate.class);
                    // The cast holds because statuses is the ArrayList given to the constructor;
                    // the viewer receives the whole list and the tapped index.
                    intentLoad2.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) statuses);
                    intentLoad2.putExtra("currentposition", position);
                    intentLoad2.putExtra("statusdownload", "");
                    activity.startActivity(intentLoad2);
                } catch (Exception ex) {

                    Log.e("Tag", "Exception Status " + ex.getMessage());
                }
            }
        });


        return gridView;
    }


    /**
     * Rebuilds the fragment's selection by scanning every flag. For example, checking the fourth
     * of four items makes both counts 4 and checks the select-all box. Because that setChecked
     * comes from code, the fragment's onSelectAllChanged ignores it, as the box is not pressed.
     */
    public void setItemChecked(final int position, CompoundButton buttonView, boolean isChecked) {
        statuses.get(position).isVideo = isChecked;
        if (listener != null) {
            // the listener is the status fragment, whose selection state is updated directly
            StatusFragment2 fragment = (StatusFragment2) listener;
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
