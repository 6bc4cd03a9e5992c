/*
 * Lists image filters as icon-and-name cells and applies the tapped filter to the editor's image
 * off the main thread. A tap records the selected index and clears the editor's disposables. The
 * first entry then restores the unfiltered bitmap, and any other entry runs editor.applyFilter on
 * an I/O thread, with start, result, error and finish callbacks delivered on the main thread.
 * Afterwards every cell is rebound, so only the selected name is drawn in the highlight color.
 */
package welvelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ec.EditImageFragment;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EditImageFragment editor;

    /**
     * The item count comes from this list of 12 icons, and filterNames is read at the same
     * positions, so the string array needs at least 12 entries or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList<Integer> filterIcons;

    public String[] filterNames;

    /**
     * This is the position whose name is highlighted; it starts at 0, the entry that shows the
     * original image.
     */
    public int selectedIndex = 0;

    public FilterAdapter(EditImageFragment editImageFragment, Context context) {
        this.editor = editImageFragment;
        Resources res = editImageFragment.getResources();

        filterNames = res.getStringArray(R.array.iamutkarshtiwari_github_io_ananas_filters);
        filterIcons = new ArrayList<>();
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_1);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_2);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_3);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_4);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_5);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_6);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_7);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_8);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_9);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_10);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_11);
        filterIcons.add(R.drawable.ic_max_hd_ed_filter_12);
    }

    @Override
    public int getItemCount() {
        return filterIcons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so any holder can be reused for any position.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        String name = filterNames[position];
        viewHolder.nameView.setText(name);
        viewHolder.imageView.setImageResource(filterIcons.get(position));

        if (selectedIndex == position) {
            viewHolder.nameView.setTextColor(Color.parseColor("#217AEB"));
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#9F9F9F"));
        }

        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when this listener was bound; notifyDataSetChanged
                // below rebinds every cell, so each listener is replaced with a current one.
                selectedIndex = position;
                if (position == 0) {
                    // Both branches clear the editor's disposables before touching the image, so
                    // any filter job stored there earlier is let go first.
                    editor.disposables.clear();
                    // first entry restores the original image
                    editor.activity.mainImage.setImageBitmap(editor.activity.mainBitmap);
                    editor.filteredBitmap = editor.activity.mainBitmap;
                } else {
                    editor.disposables.clear();
                    // fromCallable runs applyFilter on the io scheduler, and observeOn moves the
                    // callbacks to the main thread. doOnSubscribe hands the disposable to
                    // onFilterStart, and doFinally calls onFilterFinish after success, error or
                    // disposal. An exception from applyFilter reaches onFilterError.
                    Disposable f = Single.fromCallable(() -> editor.applyFilter(position))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(subscription -> editor.onFilterStart(subscription))
                            .doFinally(() -> editor.onFilterFinish())
                            .subscribe(bitmap -> editor.onFilterApplied(bitmap), throwable -> editor.onFilterError(throwable));
                    // Keeping the job here lets the next tap, or the editor itself, release it.
                    editor.disposables.add(f);
                }

                // A full refresh is needed because the previously selected cell must switch back
                // to grey as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.ViewUtils.inflate(parent, R.layout.max_hd_ed_filter_item, parent, false);

        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView imageView;

        public FilterViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.filter_name);
            imageView = itemView.findViewById(R.id.filter_image);
        }
    }
}
