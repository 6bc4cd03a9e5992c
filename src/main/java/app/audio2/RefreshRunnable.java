package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import n1.a;

/**
 * Clears the audio list selection and turns off selection mode on the host activity.
 */
public class RefreshRunnable implements Runnable {
    public final AudioListFragment fragment;

    public RefreshRunnable(final AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        a.b(this.fragment).d(5, null, this.fragment);
        this.fragment.clearSelection();
        // A host context of another type throws ClassCastException, which is caught and printed.
        try {
            ((MaxVideoMusicTabActivity) this.fragment.getHostContext()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
