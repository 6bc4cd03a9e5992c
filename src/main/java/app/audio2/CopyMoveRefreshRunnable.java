package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.MaxVideoMainActivity;

/**
 * Posted 1000 ms after a photo-tab copy or move: closes the progress dialog, clears the selection
 * and leaves the host's selection bar.
 */
public class CopyMoveRefreshRunnable implements Runnable {
    public final ImageGalleryFragment2.CopyMoveTask owner;

    public CopyMoveRefreshRunnable(ImageGalleryFragment2.CopyMoveTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each step has its own try, so a failure in one still lets the later steps run.
        try {
            if (owner.progressDialog != null && owner.progressDialog.isAdded()) {
                owner.progressDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            owner.fragment.selectionMode = false;
            owner.fragment.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host is either the main activity or the music tab activity.
        try {
            ((MaxVideoMainActivity) owner.fragment.getActivity()).setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ((MaxVideoMusicTabActivity) owner.fragment.getActivity()).setSelectionMode(false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
