package app.audio;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;

/**
 * Saves a doubled error threshold for the next server check in the
 * preferences, so the prompt backs off exponentially, then finishes the
 * activity.
 */
public class ServerCheckBackoffListener implements DialogInterface.OnClickListener {
    public final MaxVideoRingdroidEditActivity activity;
    public final int errorCount;
    public final SharedPreferences.Editor editor;

    public ServerCheckBackoffListener(MaxVideoRingdroidEditActivity activity, SharedPreferences.Editor editor, int errorCount) {
        this.activity = activity;
        this.editor = editor;
        this.errorCount = errorCount;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The new threshold is 2n+1, so 0 errors gives 1 and 3 gives 7. Each decline pushes the
        // next prompt further out.
        this.editor.putInt("err_server_check", (this.errorCount * 2) + 1);
        Log.i("Ringdroid", "Won't check again until " + ((this.errorCount * 2) + 1) + " errors.");
        // Committed synchronously before finish(), so the new threshold outlives the activity.
        this.editor.commit();
        this.activity.finish();
    }
}
