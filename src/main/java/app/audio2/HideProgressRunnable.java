package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;

import n1.a;

public class HideProgressRunnable implements Runnable {
    public final AlbumsFragment fragment;

    public HideProgressRunnable(AlbumsFragment f) {
        this.fragment = f;
    }

    /**
     * The cast throws when the host is not MaxVideoMusicTabActivity or is absent; it is printed
     * and ignored.
     */
    @Override
    public void run() {
        a.b(this.fragment).d(6, null, this.fragment);
        try {
            ((MaxVideoMusicTabActivity) fragment.i()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
