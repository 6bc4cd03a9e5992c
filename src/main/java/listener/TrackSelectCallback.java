/*
 * Recent-queue listener that keeps the player screen activity, which LoadTrackRunnable reads
 * through its activity field.
 */
package listener;

import app.dialogs.RecentQueueDialog;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class TrackSelectCallback implements RecentQueueDialog.RecentQueueListener {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public TrackSelectCallback(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }
}
