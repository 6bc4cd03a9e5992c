package app.audio2;

import android.view.View;

import java.util.ArrayList;

import app.loader.MediaLoader;
import app.model.SongInfo;

public class FolderLoadListener implements MediaLoader.LoadListener {
    public final AlbumsFragment fragment;

    public FolderLoadListener(AlbumsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemsLoaded(ArrayList<SongInfo> items) {
        // The song list replaces the album list, and the empty view shows only when zero songs
        // were loaded.
        this.fragment.songs = items;
        this.fragment.songAdapter.a_5.b();

        this.fragment.albumsList.setVisibility(View.GONE);
        this.fragment.songsList.setVisibility(View.VISIBLE);

        if (this.fragment.songs.size() == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
