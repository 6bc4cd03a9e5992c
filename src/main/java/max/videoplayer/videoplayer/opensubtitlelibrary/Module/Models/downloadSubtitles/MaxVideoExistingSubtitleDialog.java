/*
 * Bundles a context, the API caller and an AlertDialog that is built later, so the prompt's button
 * listeners can reach the caller. The presenter creates this object and builds alertDialog itself.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.AlertDialog;
import android.content.Context;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoApiCaller;

public class MaxVideoExistingSubtitleDialog {
    public final Context context;
    public AlertDialog alertDialog;
    public final MaxVideoApiCaller apiCaller;

    public MaxVideoExistingSubtitleDialog(Context context, MaxVideoApiCaller apiCaller) {
        this.context = context;
        this.apiCaller = apiCaller;
    }
}
