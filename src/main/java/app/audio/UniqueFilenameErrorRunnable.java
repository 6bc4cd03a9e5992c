/*
 * Shows the editing activity's error dialog with the no_unique_filename string and a new
 * Exception. As a Runnable, it can be posted to a handler and run on that handler's thread.
 */
package app.audio;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity.RingdroidEditCallbacks;
import max.videoplayer.videoplayer.R;

public class UniqueFilenameErrorRunnable implements Runnable {
    public final RingdroidEditCallbacks owner;

    public UniqueFilenameErrorRunnable(RingdroidEditCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MaxVideoRingdroidEditActivity.showError(this.owner.activity, new Exception(), R.string.no_unique_filename);
    }
}
