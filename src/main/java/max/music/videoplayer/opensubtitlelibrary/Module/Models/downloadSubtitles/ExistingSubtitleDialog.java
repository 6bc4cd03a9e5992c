/*
 * Asks the user whether to download an already-saved subtitle again. It builds the AlertDialog on
 * the first show and reuses it after that. The presenter creates a new instance for each tap, so
 * that reuse only holds within one instance.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.AlertDialog;
import android.content.Context;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;
import max.videoplayer.videoplayer.R;

import ui.DismissListener;
import ui.DownloadAgainListener;

public class ExistingSubtitleDialog {

    public final ApiCaller apiCaller;
    public AlertDialog alertDialog;
    public final Context context;

    public ExistingSubtitleDialog(Context context, ApiCaller apiCaller){
        this.context = context;
        this.apiCaller = apiCaller;
    }

    public void show(){
        // The dialog is built lazily, only on the first show of this instance.
        if(alertDialog == null){
            createAlertDialog();
        }
        alertDialog.show();
    }

    private void createAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PopupMenu1);
        builder.setMessage(R.string.message_download_one_more_time);
        builder.setTitle(R.string.title_existing_subtitle);
        // Both button listeners receive this wrapper rather than the AlertDialog, which puts its
        // public apiCaller and alertDialog fields within their reach.
        builder.setPositiveButton(android.R.string.ok, new DownloadAgainListener(this));
        builder.setNegativeButton(android.R.string.cancel, new DismissListener(this));
        // Cancelable, so the back key or a tap outside closes the dialog without starting a
        // download.
        builder.setCancelable(true);
        alertDialog = builder.create();
    }
}
