/*
 * Handles a choice in the subtitle dialog. Index -1 turns subtitles off, and any other index loads
 * the matching path from subtitlePaths as a SubRip file. Either way, the choice is saved for the
 * movie's file name through Application.setSubTitle, then the dialog closes and the window's
 * system UI flags are reset.
 */
package listener;

import android.app.Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import app.dialogs.SubtitleDialog;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.videoplayer.subtitle.MaxVideoZoomableCaptionsView;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class SubtitleDialogListener implements SubtitleDialog.SubtitleCallback {
    /**
     * Subtitle file paths as Strings, in the same order as the dialog's items, so a dialog index
     * selects its path.
     */
    public final ArrayList subtitlePaths;

    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public SubtitleDialogListener(MaxVideoZoomablePlayerScreenActivity2 activity, ArrayList list) {
        this.activity = activity;
        this.subtitlePaths = list;
    }

    public void onSubtitleSelected(Dialog dialog, int i) {
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        // The index is stored before branching, so -1 is kept as the current choice too.
        activity.subtitleIndex = i;
        if (i == -1) {
            // An empty path is saved for the movie's file name when subtitles are turned off.
            Application.setSubTitle(activity, new File(this.activity.moviePath).getName(), "");
            MaxVideoZoomableCaptionsView captionsView = this.activity.player.captionsView;
            // Clearing the source and replacing the caption map with an empty TreeMap removes the
            // loaded captions, so nothing more is shown.
            captionsView.captionSource = null;
            captionsView.captions = new TreeMap<>();
        } else {
            Application.setSubTitle(activity, new File(this.activity.moviePath).getName(), new File((String) this.subtitlePaths.get(i)).getAbsolutePath());
            this.activity.player.setCaptions(new File((String) this.subtitlePaths.get(i)), MaxVideoZoomableCaptionsView.SubtitleType.SUBRIP);
        }
        dialog.dismiss();
        // The system UI flags are set again once the dialog closes.
        this.activity.getWindow().getDecorView().setSystemUiVisibility(6);
    }
}
