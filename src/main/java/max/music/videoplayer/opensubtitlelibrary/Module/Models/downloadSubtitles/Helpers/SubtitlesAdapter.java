/*
 * Feeds a list of Subtitle objects to a RecyclerView, one HolderSubtitle per row, and gives every
 * holder the same click listener. The list is held by reference, so ApiCaller can change an item
 * and call notifyDataSetChanged to redraw it.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.R;

import util.LikePatternHelper;

public class SubtitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Subtitle> subtitles;
    public final HolderSubtitle.OnItemClick clickListener;

    public SubtitlesAdapter(List<Subtitle> subtitles, HolderSubtitle.OnItemClick clickListener){
        this.subtitles = subtitles;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new HolderSubtitle(LikePatternHelper.inflate(parent, R.layout.recycler_item_subtitle_info, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HolderSubtitle instances.
        HolderSubtitle itemHolder = (HolderSubtitle) holder;
        Subtitle subtitle = subtitles.get(position);
        itemHolder.setSubtitleName(subtitle.subFileName);
        itemHolder.setSubtitleLanguageView(subtitle.languageName);
        itemHolder.reset();
        // Both branches set the icon, so a recycled holder always shows the current checked state.
        if(subtitle.checked){
            itemHolder.setSelected();
        }else{
            itemHolder.setUnselected();
        }
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }
}
