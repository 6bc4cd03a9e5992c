package player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import max.videoplayer.videoplayer.R;

/**
 * Small helpers of the music screens: the artist row subtitle, the on/off tint of the repeat and
 * shuffle icons, and running code on the main thread.
 */
public class AlbumInfoFormatter {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds an artist row subtitle such as "2 Albums | 14 Songs". For an unknown artist the album
     * count means nothing, so only the songs are counted.
     */
    public static String format(Context context, int albumCount, int trackCount, boolean unknown) {
        String songs = trackCount + (trackCount == 1 ? " Song" : " Songs");
        if (unknown) {
            return songs;
        }
        return albumCount + (albumCount == 1 ? " Album" : " Albums") + " | " + songs;
    }

    /**
     * Tints a repeat or shuffle icon: the main colour when on, grey when off.
     */
    public static void applyIconState(Context context, ImageView icon, boolean selected) {
        icon.setColorFilter(selected ? context.getResources().getColor(R.color.colormain) : Color.GRAY);
    }

    /**
     * Runs the code on the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
