/*
 * Builds a full-width, untitled menu dialog with three rows: one opens the subtitle picker, one
 * starts a subtitle download, and one closes the menu. Both action rows reach the player activity
 * through the listener, which must be a MaxVideoZoomablePlayerScreenActivity2.MoreOptionsHandler
 * or the cast throws ClassCastException. With no listener, each action row only dismisses the
 * menu.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoCurrentMovie;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoDownloadSubtitlesActivity;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

import app.ads.DurationFormatter;

@SuppressLint("ValidFragment")
public class MoreOptionsDialog extends DialogFragment {
    public MoreOptionsListener listener;
    public Dialog dialog;

    /**
     * Leaves listener null, so the two action rows only close the menu.
     */
    public MoreOptionsDialog() {
    }

    public MoreOptionsDialog(MoreOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the layout's own shape show; setLayout(-1, -2) makes the
        // window match the screen width and wrap its height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.max_hd_dialog_videoplayer_more);
        dialog.getWindow().setLayout(-1, -2);

        TextView subtitle = dialog.findViewById(R.id.tv_show);
        TextView download = dialog.findViewById(R.id.tv_subtitle);
        RelativeLayout close = dialog.findViewById(R.id.rl_close);

        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subtitle list opens before this menu closes; without a listener the menu
                // just closes.
                if (listener != null) {
                    MaxVideoZoomablePlayerScreenActivity2.showSubtitlePicker(
                            ((MaxVideoZoomablePlayerScreenActivity2.MoreOptionsHandler) listener).activity);
                }
                dialog.dismiss();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaxVideoZoomablePlayerScreenActivity2.MoreOptionsHandler handler =
                        (MaxVideoZoomablePlayerScreenActivity2.MoreOptionsHandler) listener;
                // The menu closes before the network check, so it is gone whether or not a
                // download screen opens.
                dialog.dismiss();
                if (handler == null) {
                    return;
                }
                if (Application.isNetworkAvailable(handler.activity)) {
                    MaxVideoZoomablePlayerScreenActivity2 activity = handler.activity;
                    // The movie is described by its hash, its path, and its size in bytes as a
                    // Double; File.length gives 0 if the file is missing.
                    String title = activity.movieInfo.movieHash;
                    // The last argument is the file's name without its directories, run through
                    // DurationFormatter.getBaseName.
                    MaxVideoDownloadSubtitlesActivity.launch(activity,
                            new MaxVideoCurrentMovie(title, activity.moviePath,
                                    Double.valueOf(new File(handler.activity.moviePath).length())),
                            DurationFormatter.getBaseName(new File(handler.activity.moviePath).getName()));
                } else {
                    // When offline, only a short toast appears and no screen opens.
                    Toast.makeText(handler.activity, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A back press or a tap outside also closes the menu, with no listener call.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface MoreOptionsListener {
    }
}
