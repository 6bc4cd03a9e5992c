/*
 * Restarts the fragment's loader with id 6, passing the fragment as its callbacks, then turns off
 * selection mode on the host activity.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;


public class HideProgressRunnable implements Runnable {
    public final AlbumsFragment fragment;

    public HideProgressRunnable(AlbumsFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        LoaderManager.getInstance(this.fragment).restartLoader(6, null, this.fragment);
        // Cast failures or a null host are logged, not rethrown.
        try {
            ((MaxVideoMusicTabActivity) fragment.getActivity()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
