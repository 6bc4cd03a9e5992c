/*
 * Runnable that resets the UI once a FileTransferTask ends. It first dismisses the task's progress
 * dialog if that dialog is shown, then turns off the fragment's selection mode and refreshes its
 * adapters, and last clears selection mode on the host activity. Each step has its own try block,
 * so a failure in one step still lets the next one run.
 */
package app.audio2;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.MaxVideoMainActivity;

public class StopPlaybackTask implements Runnable {

    public final AudioFolderFragment2.FileTransferTask owner;

    public StopPlaybackTask(AudioFolderFragment2.FileTransferTask ftt) {
      owner = ftt;
    }

    @Override
    public void run() {
      try {
        if (owner.progressDialog != null && owner.progressDialog.isAdded()) {
          try {
            // dismissAllowingStateLoss works even after the activity has saved its state, where
            // dismiss() would throw.
            owner.progressDialog.dismissAllowingStateLoss();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        owner.fragment.selectionMode = false;
        owner.fragment.refreshAdapters();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The host is either the main activity or the music tab activity.
      try {
        ((MaxVideoMainActivity) owner.fragment.getActivity()).setSelectionMode(false);
      } catch (Exception e) {
        e.printStackTrace();
        // A ClassCastException from the first cast falls through to the music tab activity cast.
        try {
          ((MaxVideoMusicTabActivity) owner.fragment.getActivity()).setSelectionMode(false);
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }
}
