/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package listener;

import android.app.Dialog;
import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public DismissDialogListener(MaxVideoZoomablePlayerScreenActivity2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
