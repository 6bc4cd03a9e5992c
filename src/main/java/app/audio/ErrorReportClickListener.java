package app.audio;

import android.content.DialogInterface;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;

/**
 * Dialog click listener that hands control back to the editing activity,
 * whatever button was pressed.
 */
public class ErrorReportClickListener implements DialogInterface.OnClickListener {
    public final MaxVideoRingdroidEditActivity activity;
    public final Exception error;
    public final CharSequence sequence;

    public ErrorReportClickListener(MaxVideoRingdroidEditActivity activity, CharSequence charSequence, Exception exc) {
        this.activity = activity;
        this.sequence = charSequence;
        this.error = exc;
    }

    /**
     * Any button ends in onErrorDialogAnswered; the index i is not read, so positive and negative
     * answers behave the same.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onErrorDialogAnswered();
    }
}
