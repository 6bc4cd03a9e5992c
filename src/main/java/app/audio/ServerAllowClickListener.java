/*
 * Handles a dialog button by saving one preference value through an editor supplied by the caller
 * and then closing the editing activity.
 */
package app.audio;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;

/**
 * Stores 1 for "err_server_allowed" in the preferences and finishes the
 * activity.
 */
public class ServerAllowClickListener implements DialogInterface.OnClickListener {
    public final MaxVideoRingdroidEditActivity activity;
    public final SharedPreferences.Editor editor;

    public ServerAllowClickListener(MaxVideoRingdroidEditActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.editor.putInt("err_server_allowed", 1);
        // commit writes synchronously, so the value is saved before finish closes the activity.
        this.editor.commit();
        this.activity.finish();
    }
}
