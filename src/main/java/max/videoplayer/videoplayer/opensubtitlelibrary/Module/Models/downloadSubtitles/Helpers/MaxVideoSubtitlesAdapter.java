/*
 * Binds a list of Subtitle objects to rows inflated from one layout, creating one
 * MaxVideoHolderSubtitle per row, with every row sharing a single click listener. Each row shows
 * the subtitle's file format as its name, its release name in the language field, and a selected
 * or unselected icon depending on whether it has been downloaded. The list is kept by reference,
 * not copied, so changes made to its items elsewhere, such as marking a subtitle downloaded,
 * appear once notifyDataSetChanged is called.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;

public class MaxVideoSubtitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final List<Subtitle> subtitles;
	public final MaxVideoHolderSubtitle.OnItemClick itemClickListener;

	public MaxVideoSubtitlesAdapter(List<Subtitle> subtitles, MaxVideoHolderSubtitle.OnItemClick itemClickListener) {
		this.subtitles = subtitles;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_hd_recycler_item_subtitle_info, parent, false);
		return new MaxVideoHolderSubtitle(view, itemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// onCreateViewHolder creates only MaxVideoHolderSubtitle, so every holder this adapter
		// creates matches this cast.
		MaxVideoHolderSubtitle subtitleHolder = (MaxVideoHolderSubtitle) holder;
		Subtitle subtitle = subtitles.get(position);
		subtitleHolder.nameView.setText(subtitle.getFileFormat());
		subtitleHolder.languageView.setText(subtitle.getReleaseName());
		subtitleHolder.reset();
		// The icon shows download state, not the current selection: a downloaded subtitle gets the
		// selected icon.
		if (subtitle.isDownloaded()) {
			subtitleHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_selected);
		} else {
			subtitleHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
		}
	}

	@Override
	public int getItemCount() {
		// The row count always equals the size of the current list.
		return subtitles.size();
	}
}
