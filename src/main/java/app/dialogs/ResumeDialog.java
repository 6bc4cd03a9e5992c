/*
 * Asks whether to resume a video or start it over. The dialog shows the video's file name and
 * hands each choice, along with the Dialog itself, to a ResumeListener. Neither button dismisses
 * the dialog here, so closing it is up to the listener.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;

import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class ResumeDialog extends DialogFragment {
   public Dialog dialog;
   public String filePath;
   public ResumeListener listener;
    public TextView resumeText;
    public TextView startOverText;
    public TextView titleText;

    /**
     * Both values are needed by onCreateDialog; the path is read as a File only to get its last
     * segment for the title.
     */
    public ResumeDialog(ResumeListener resumeListener, String str) {
        listener = resumeListener;
        filePath = str;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.max_hd_dialog_resume_video);
        // Wraps both width and height, unlike the full-width menus.
        dialog.getWindow().setLayout(-2, -2);
        File file = new File(filePath);
        titleText = dialog.findViewById(R.id.tv_title);
        startOverText = dialog.findViewById(R.id.tv_start_over);

        resumeText = dialog.findViewById(R.id.tv_resume);
        titleText.setText(file.getName());
        startOverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStartOver(dialog);
            }
        });
        resumeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resume passes the fixed value 500 as the second argument.
                listener.onResume(dialog, 500);
            }
        });
        return dialog;
    }

    public interface ResumeListener {
        void onResume(Dialog dialog2, int i);

        void onStartOver(Dialog dialog2);
    }
}
