/*
 * Reloads the audio list by restarting its loader with id 5, clears the fragment's selection and
 * turns off selection mode on the host activity. A host of another type, or none, is only logged.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

public class RefreshRunnable implements Runnable {
    public final AudioListFragment fragment;

    public RefreshRunnable(final AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoaderManager.getInstance(this.fragment).restartLoader(5, null, this.fragment);
        this.fragment.clearSelection();
        try {
            ((MaxVideoMusicTabActivity) this.fragment.getActivity()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
