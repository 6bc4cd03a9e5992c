/*
 * Task that records the activity's current path in the recent queue, together with the duration of
 * one entry from a track list.
 */
package listener;

import model.VideoEntry;

import java.util.ArrayList;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class LoadTrackRunnable implements Runnable {
    public final TrackSelectCallback host;
    public final ArrayList tracks;
    /**
     * Position in tracks whose entry's duration is used; it must be in range when run executes.
     */
    public final int index;

    public LoadTrackRunnable(TrackSelectCallback host, ArrayList tracks, int id) {
        this.host = host;
        this.tracks = tracks;
        this.index = id;
    }

    public void run() {
        MaxVideoZoomablePlayerScreenActivity2 activity = host.activity;
        // The path comes from activity.currentPath, not from the entry, and the raw list's element
        // is cast to VideoEntry.
        activity.addToRecentQueue(activity.currentPath, ((VideoEntry) tracks.get(index)).duration);
    }
}
