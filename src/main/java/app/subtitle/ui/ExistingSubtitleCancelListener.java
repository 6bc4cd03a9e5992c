/*
 * Click handler for the existing-subtitle dialog that closes the clicked dialog and then asks the
 * stored dialog's api caller to run task 3.
 */
package app.subtitle.ui;

import android.content.DialogInterface;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoExistingSubtitleDialog;

public class ExistingSubtitleCancelListener implements DialogInterface.OnClickListener {
    public final MaxVideoExistingSubtitleDialog dialog;

    public ExistingSubtitleCancelListener(MaxVideoExistingSubtitleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field: the clicked dialog is dismissed, and the task runs
        // through the stored one.
        dialog.dismiss();
        this.dialog.apiCaller.executeTask(3);
    }
}
