package app.audio2;

import androidx.loader.app.LoaderManager;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;


/**
 * Restarts loader 8 of the fragment, then calls refreshAdapter, then clears the activity's
 * selection mode. A failed cast is only logged.
 */
public class DelayedRefresh implements Runnable {

    public final AudioFolderFragment fragment;

    public DelayedRefresh(AudioFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoaderManager.getInstance(fragment).restartLoader(
                8, null, fragment);
        fragment.refreshAdapter();
        try {
            ((MaxVideoMusicTabActivity) fragment.getActivity())
                    .setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
