/*
 * Handles a dialog button by saving one preference value through the supplied editor. It then lets
 * the editing activity continue through onErrorDialogAnswered rather than closing it.
 */
package app.audio;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;

/**
 * Stores 2 for "err_server_allowed" in the preferences and hands control back
 * to the editing activity.
 */
public class ServerDeniedClickListener implements DialogInterface.OnClickListener {
    public final MaxVideoRingdroidEditActivity activity;
    public final SharedPreferences.Editor editor;
    public final Exception exception;
    public final CharSequence message;

    public ServerDeniedClickListener(MaxVideoRingdroidEditActivity activity, SharedPreferences.Editor editor, CharSequence charSequence, Exception exc) {
        this.activity = activity;
        this.editor = editor;
        this.message = charSequence;
        this.exception = exc;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.editor.putInt("err_server_allowed", 2);
        // commit saves synchronously, so the stored value is in place before onErrorDialogAnswered
        // runs.
        this.editor.commit();
        this.activity.onErrorDialogAnswered();
    }
}
