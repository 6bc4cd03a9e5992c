package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

import n1.a;

/**
 * Calls a.b(fragment).d(8, null, fragment), then refreshAdapters, then clears the activity's
 * selection mode. A failed cast is only logged.
 */
public class DelayedRefresh implements Runnable {

    public final AudioFolderFragment fragment;

    public DelayedRefresh(AudioFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        a.b(fragment).d(
                8, null, fragment);
        fragment.refreshAdapters();
        try {
            ((MaxVideoMusicTabActivity) fragment.i())
                    .setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
