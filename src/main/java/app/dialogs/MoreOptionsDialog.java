package app.dialogs;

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
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2$MoreOptionsHandler;

import utils.FileNameUtils;

@SuppressLint("ValidFragment")
public class MoreOptionsDialog extends h1.k_2 {
    public MoreOptionsListener listener;
    public Dialog dialog;

    public MoreOptionsDialog(MoreOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog N0(Bundle savedInstanceState) {
        super.N0(savedInstanceState);
        dialog = new Dialog(i());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.max_hd_dialog_videoplayer_more);
        dialog.getWindow().setLayout(-1, -2);

        TextView subtitle = dialog.findViewById(R.id.tv_show);
        TextView download = dialog.findViewById(R.id.tv_subtitle);
        RelativeLayout close = dialog.findViewById(R.id.rl_close);

        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subtitle list opens before this menu closes.
                MaxVideoZoomablePlayerScreenActivity2.showSubtitleList(
                        ((MaxVideoZoomablePlayerScreenActivity2$MoreOptionsHandler) listener).this$0);
                dialog.dismiss();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaxVideoZoomablePlayerScreenActivity2$MoreOptionsHandler handler =
                        (MaxVideoZoomablePlayerScreenActivity2$MoreOptionsHandler) listener;
                // The menu is dismissed first, so it is gone whether or not the download screen
                // opens.
                dialog.dismiss();
                if (Application.isNetworkAvailable(handler.this$0)) {
                    MaxVideoZoomablePlayerScreenActivity2 activity = handler.this$0;
                    String title = activity.currentVideo.title;
                    // Passes the title, the video path and the file size in bytes as a Double;
                    // File.length() gives 0 for a missing file. The search name is the cleaned
                    // file name.
                    MaxVideoDownloadSubtitlesActivity.start(activity,
                            new MaxVideoCurrentMovie(title, activity.videoPath,
                                    Double.valueOf(new File(handler.this$0.videoPath).length())),
                            FileNameUtils.cleanName(new File(handler.this$0.videoPath).getName()));
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(handler.this$0, "Please check internet connection!", 0).show();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Both the back key and a tap outside close the menu.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface MoreOptionsListener {
    }
}
