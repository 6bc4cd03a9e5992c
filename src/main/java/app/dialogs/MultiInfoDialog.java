/*
 * Shows a summary of a set of files: the parent folder of the first path, how many files there are
 * with a type label, and their combined size. The paths come only from the one-argument
 * constructor. The no-arg form leaves an empty list, so reading the first path throws, and the
 * catch returns the dialog with only the OK button wired.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ads.ByteUnit;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MultiInfoDialog extends DialogFragment {

    public Dialog dialog;
    public Button okButton;
    /**
     * Indexed by the "id" argument; a value outside 0–2 throws, which skips setting the count and
     * size text.
     */
    public String[] typeNames = {"Images", "Videos", "Audios"};
    public ArrayList<String> filePaths = new ArrayList<>();

    public MultiInfoDialog() {
    }

    @SuppressLint("ValidFragment")
    public MultiInfoDialog(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(max.videoplayer.videoplayer.R.layout.max_hd_dialog_multi_information);
            dialog.getWindow().setLayout(-1, -2);
            int mType = getArguments().getInt("id", 0);
            okButton = (Button) dialog.findViewById(max.videoplayer.videoplayer.R.id.btn_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView count = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_count);
            TextView path = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_path);
            TextView folderName = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_name);
            TextView size = dialog.findViewById(max.videoplayer.videoplayer.R.id.tv_size);
            // Folder path and name come from the first entry alone. A path with no parent makes
            // getParentFile() null and stops the remaining setup.
            File file = new File(filePaths.get(0));
            path.setText(file.getParentFile().getAbsolutePath());
            folderName.setText(file.getParentFile().getName());
            count.setText(filePaths.size() + " " + typeNames[mType]);
            double sizeDoub = 0;

            for (int i = 0; i < filePaths.size(); i++) {

                File tempFile = new File(filePaths.get(i));
                // length() is 0 for a path that does not exist, so missing files add nothing to
                // the total.
                sizeDoub += tempFile.length();
            }
            ByteUnit K = ByteUnit.KB;
            ByteUnit M = ByteUnit.MB;
            ByteUnit G = ByteUnit.GB;
            // Uses the smallest unit whose truncated quotient is at most 1024, so exactly 1024 of
            // a unit still prints in that unit rather than the next one.
            if ((int) (sizeDoub / K.bytes) <= 1024) {
                size.setText((int) (sizeDoub / K.bytes) + "KB");
            } else if ((int) (sizeDoub / M.bytes) <= 1024) {
                size.setText((int) (sizeDoub / M.bytes) + "MB");

            } else {
                size.setText((int) (sizeDoub / G.bytes) + "GB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dialog;
    }
}
