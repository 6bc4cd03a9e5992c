/*
 * Holds process-wide player state in static fields, so every reader and writer shares one copy.
 */
package equalizer;

public class PlayerGlobals {
    public static int[] buffer;
    public static boolean showControls;
    public static boolean autoHide;
    public static int position;
    public static int speed;
    public static short startTrack;
    public static short endTrack;
    public static SavedSettings saved;

    static {
        showControls = true;
        autoHide = true;
        speed = 1;
        startTrack = -1;
        endTrack = -1;
        buffer = new int[5];
    }
}
