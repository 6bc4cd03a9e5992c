/*
 * Reloads an AudioTracksFragment's list by restarting its loader 7, with the fragment as
 * callbacks, then turns off selection mode on the host activity.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;


public class RefreshLoaderRunnable implements Runnable {

    public final AudioTracksFragment fragment;

    public RefreshLoaderRunnable(AudioTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoaderManager.getInstance(fragment).restartLoader(7, null, fragment);
        // Any failure here, such as a missing activity or one of another type, is printed, and the
        // loader restart above still stands.
        try {
            ((MaxVideoMusicTabActivity) fragment.getActivity()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
