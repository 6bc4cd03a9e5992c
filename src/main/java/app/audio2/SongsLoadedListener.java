/*
 * Takes a list of songs from MediaLoader and puts it into an AudioTracksFragment. It replaces the
 * fragment's list, notifies its tracks adapter and switches from the albums list to the tracks
 * list. The empty view is shown only when the list has no songs.
 */
package app.audio2;

import android.view.View;

import java.util.ArrayList;

import media.MediaLoader;
import model.SongInfo;

public class SongsLoadedListener implements MediaLoader.LoadListener {

    public final AudioTracksFragment fragment;

    public SongsLoadedListener(AudioTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(ArrayList<SongInfo> songs) {
        // Assigns the loaded list itself to the fragment's field rather than a copy, before
        // notifying the adapter.
        fragment.songs = songs;
        fragment.tracksAdapter.notifyDataSetChanged();
        fragment.albumsRecycler.setVisibility(View.GONE);
        fragment.tracksRecycler.setVisibility(View.VISIBLE);

        if (fragment.songs.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
