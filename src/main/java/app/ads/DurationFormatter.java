package app.ads;

import android.view.View;

/**
 * Text helpers for the lists and viewers: song durations (held in whole seconds, see
 * {@code SongInfo}) as "m:ss", file names without their extension, and a short tap animation.
 */
public class DurationFormatter {

    /** Formats a duration in whole seconds as minutes and two-digit seconds, e.g. 245 as "4:05". */
    public static String format(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** Same as {@link #format(long)}. */
    public static String formatDuration(long seconds) {
        return format(seconds);
    }

    /** Returns a file name without its extension ("clip.mp4" gives "clip"); a name without one stays as it is. */
    public static String format(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Same as {@link #format(String)}: the name shown to prefill a rename. */
    public static String formatFileName(String fileName) {
        return format(fileName);
    }

    /** Same as {@link #format(String)}: the name a subtitle file of the movie is looked up by. */
    public static String getBaseName(String fileName) {
        return format(fileName);
    }

    /** Plays a short press animation on a tapped view: it shrinks a little and springs back. */
    public static void animateTap(final View view) {
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100);
            }
        });
    }
}
