/*
 * Opens the playlist popup menu anchored to a row's more button. It also carries the adapter,
 * holder and bound position that PlaylistMenuListener and the dialogs behind it use to find the
 * playlist.
 */
package app.audio2;

import android.view.View;

import max.videoplayer.videoplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class PlaylistMoreClickListener implements View.OnClickListener {


    public final PlaylistFragment.PlaylistAdapter adapter;
    public final PlaylistFragment.PlaylistAdapter.PlaylistHolder holder;
    /**
     * Row index at bind time; the menu listeners index fragment.playlists with it when an item
     * runs.
     */
    public final int position;

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.fragment.getActivity(), holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.max_hd_menu_playlist, popup.getMenu());
        popup.setOnMenuItemClickListener(new PlaylistMenuListener(PlaylistMoreClickListener.this));
        popup.show();
    }

    public PlaylistMoreClickListener(PlaylistFragment.PlaylistAdapter adapter, PlaylistFragment.PlaylistAdapter.PlaylistHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
