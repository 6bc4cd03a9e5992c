package app.audio;

/**
 * Playback facts shared by the cutter's player listeners.
 */
public class PlaybackState {
    /** Wall-clock time in milliseconds of the last playback completion (PlaybackCompletionListener). */
    public static long lastCompletionTime;
}
