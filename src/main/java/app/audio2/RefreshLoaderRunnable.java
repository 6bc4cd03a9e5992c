package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

import n1.a;

public class RefreshLoaderRunnable implements Runnable {

    public final AudioTracksFragment fragment;

    public RefreshLoaderRunnable(AudioTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Acts on loader id 7 of the tracks fragment, then leaves selection mode; a failed
        // activity cast is only logged.
        a.b(fragment).d(7, null, fragment);
        try {
            ((MaxVideoMusicTabActivity) fragment.i()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
