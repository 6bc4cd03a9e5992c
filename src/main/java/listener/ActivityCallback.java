/*
 * Listener for audio language selection that keeps a reference to the player screen activity; the
 * body shown only stores that reference.
 */
package listener;

import app.dialogs.AudioLanguageDialog;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class ActivityCallback implements AudioLanguageDialog.LanguageSelectListener {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public ActivityCallback(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }
}
