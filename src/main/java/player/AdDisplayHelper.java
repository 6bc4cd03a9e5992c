package player;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import model.SongInfo;

/**
 * The music player's shared state (the song loaded, the play queue and its shuffled order) and
 * the repeat and shuffle settings kept in the "DMPlayer" preferences.
 */
public class AdDisplayHelper {
    /**
     * The song loaded in the player, or shown as the last one played; null when none.
     */
    public static SongInfo currentSong;
    /**
     * The songs in play order.
     */
    public static ArrayList<SongInfo> queue = new ArrayList<>();
    /**
     * The same songs in shuffled order, used while shuffle is on; empty until built.
     */
    public static ArrayList<SongInfo> shuffledQueue = new ArrayList<>();
    /**
     * The interstitial shown by default on a video gallery tap; null while none is held.
     */
    public static Object defaultAd;

    /**
     * Returns the saved repeat mode: 1 repeats the song, 0 does not.
     */
    public static int getRepeatMode(Context context) {
        return context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE).getInt("repeat", 0);
    }

    /**
     * Saves the repeat mode.
     */
    public static void setRepeatMode(Context context, int mode) {
        context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE).edit().putInt("repeat", mode).apply();
    }

    /**
     * Saves whether shuffle is on, under the key the music screen reads.
     */
    public static void setShuffle(Context context, boolean shuffle) {
        context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE).edit().putBoolean("shuffel", shuffle).apply();
    }

    /**
     * Shows the ad when it is a loaded interstitial and the context is an activity.
     */
    public static void show(Context context, Object ad) {
        if (ad instanceof InterstitialAd && context instanceof Activity) {
            ((InterstitialAd) ad).show((Activity) context);
        }
    }
}
