/*
 * Click handler that only dismisses the clicked dialog; the dialog passed to the constructor is
 * neither used nor kept.
 */
package app.subtitle.ui;

import android.content.DialogInterface;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoExistingSubtitleDialog;

public class ExistingSubtitleDismissListener implements DialogInterface.OnClickListener {
    public ExistingSubtitleDismissListener(MaxVideoExistingSubtitleDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
