package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences of the status saver: both status tabs keep the granted status folder tree URI
 * under "wa_tree_uri" in the app's default preferences.
 */
public class StatusPrefs {

    /** The preferences the status saver reads and writes. */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The granted status folder tree URI, or "" before access was granted. */
    public static String getTreeUri(Context context) {
        return getPreferences(context).getString("wa_tree_uri", "");
    }
}
