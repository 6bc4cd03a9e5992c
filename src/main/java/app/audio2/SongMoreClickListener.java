/*
 * Opens the song popup menu anchored to a row's more button. It holds what SongMenuListener needs:
 * the adapter for the fragment and the ringtone helper, the holder, the album art URI for the
 * now-playing update, and the row position.
 */
package app.audio2;

import android.view.View;

import max.videoplayer.videoplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class SongMoreClickListener implements View.OnClickListener {

    public final PlaylistFragment.SongAdapter adapter;
    public final PlaylistFragment.SongAdapter.SongHolder holder;
    /**
     * The same URI the row loaded its art from, reused by the menu's play action.
     */
    public final String albumArtUrl;
    /**
     * Position at bind time; menu actions index fragment.songs with it when an item runs.
     */
    public final int position;

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.fragment.getActivity(), holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_audio, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SongMenuListener(SongMoreClickListener.this));
        popupMenu.show();
    }

    public SongMoreClickListener(PlaylistFragment.SongAdapter adapter, PlaylistFragment.SongAdapter.SongHolder holder, String albumArtUrl, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.albumArtUrl = albumArtUrl;
        this.position = position;
    }
}
