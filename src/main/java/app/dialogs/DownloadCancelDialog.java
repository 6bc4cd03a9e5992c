/*
 * Shows a dialog with a cancel control for an in-progress subtitle download. On click it closes
 * the dialog if no host is set. Otherwise it reaches the API caller of the host's presenter,
 * cancels its pending download call if there is one, logs each step and dismisses. The host must
 * be a PresenterRef, because it is cast to that type on click.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoApiCaller;

import app.subtitle.ui.PresenterRef;

@SuppressLint("ValidFragment")
public class DownloadCancelDialog extends DialogFragment {
    public DownloadCancelHost cancelHost;
    public Dialog dialog;
    public Activity audioPlayerActivity;

    public interface DownloadCancelHost {
    }

    public DownloadCancelDialog() {
    }

    @SuppressLint("ValidFragment")
    public DownloadCancelDialog(DownloadCancelHost listener) {
        this.cancelHost = listener;
    }

    @SuppressLint("SetTextI18n")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            this.audioPlayerActivity = DownloadCancelDialog.this.getActivity();
            this.dialog = new Dialog(DownloadCancelDialog.this.getActivity());
            // Feature 1 is FEATURE_NO_TITLE; the transparent ColorDrawable lets the layout's own
            // background show.
            this.dialog.requestWindowFeature(1);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.setContentView(R.layout.max_hd_dialog_download);
            this.dialog.getWindow().setLayout(-1, -2);
            ((TextView) this.dialog.findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View View) {
                    if (DownloadCancelDialog.this.cancelHost == null) {
                        DownloadCancelDialog.this.dialog.dismiss();
                        return;
                    }
                    MaxVideoApiCaller apiCaller = ((PresenterRef) DownloadCancelDialog.this.cancelHost).presenter.apiCaller;
                    Log.i(apiCaller.toString(), "Check if can stop downloading subtitle");
                    // A null downloadCall means there is nothing to cancel; the dialog is
                    // dismissed either way.
                    if (apiCaller.downloadCall != null) {
                        Log.i(apiCaller.toString(), "Send signal for stopping subtitle download process");
                        apiCaller.downloadCall.cancel();
                    }
                    DownloadCancelDialog.this.dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.dialog;
    }
}
