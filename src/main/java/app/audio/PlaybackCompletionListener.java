package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Listener called when playback is complete. It records the completion time.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("Ringdroid", "Got callback");
        // Stored as wall-clock milliseconds. The lock is on this listener instance only, not on
        // PlaybackState.
        PlaybackState.lastCompletionTime = System.currentTimeMillis();
    }
}
