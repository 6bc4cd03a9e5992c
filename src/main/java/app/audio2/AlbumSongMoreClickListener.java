/*
 * Shows the song action menu as a popup anchored on a row's more button. The chosen item goes to a
 * SongMenuItemListener, which reads the adapter, art path and row position kept in this listener's
 * fields.
 */
package app.audio2;

import androidx.appcompat.widget.PopupMenu;
import android.view.View;

import max.videoplayer.videoplayer.R;

public class AlbumSongMoreClickListener implements View.OnClickListener {
    public final AlbumsFragment.SongAdapter adapter;
    public final AlbumsFragment.SongAdapter.SongViewHolder holder;
    public final String path;
    /**
     * This is the row position from bind time, used as the index into the fragment's songs list by
     * every menu action.
     */
    public final int position;

    public AlbumSongMoreClickListener(AlbumsFragment.SongAdapter adapter, AlbumsFragment.SongAdapter.SongViewHolder holder, String path, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        PopupMenu popup = new PopupMenu(this.adapter.fragment.getActivity(), holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.max_hd_menu_audio, popup.getMenu());
        popup.setOnMenuItemClickListener(new SongMenuItemListener(this));
        popup.show();
    }
}
