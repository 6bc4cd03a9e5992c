/*
 * Handles a finished MediaLoader song load for AlbumsFragment: stores the list in its songs field,
 * refreshes songAdapter, and hides the albums list in favor of the songs list.
 */
package app.audio2;

import android.view.View;

import java.util.ArrayList;

import media.MediaLoader;
import model.SongInfo;

public class FolderLoadListener implements MediaLoader.LoadListener {
    public final AlbumsFragment fragment;

    public FolderLoadListener(AlbumsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSongsLoaded(ArrayList<SongInfo> items) {
        this.fragment.songs = items;
        this.fragment.songAdapter.notifyDataSetChanged();

        this.fragment.albumsList.setVisibility(View.GONE);
        this.fragment.songsList.setVisibility(View.VISIBLE);

        // With zero songs, emptyView is shown alongside the now visible songs list.
        if (this.fragment.songs.size() == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
