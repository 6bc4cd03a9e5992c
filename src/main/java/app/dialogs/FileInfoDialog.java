/*
 * Shows the name, absolute path, size and last-modified time of the file at path in a full-width
 * dialog that the OK button dismisses. All the work runs inside onCreateDialog. Failures are
 * caught so the dialog is still returned, with whichever fields were filled before the error.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ads.ByteUnit;
import max.videoplayer.videoplayer.R;

public class FileInfoDialog extends DialogFragment
{

    public String path;
    public Button okButton;
    public Dialog dialog;
    public Activity activity;

    public FileInfoDialog()
    {
    }

    /**
     * Sets path, which onCreateDialog needs. The no-argument constructor leaves it null, and new
     * File(null) then throws; the outer catch handles it, leaving only the OK button wired.
     */
    @SuppressLint("ValidFragment")
    public FileInfoDialog(String path)
    {
        this.path = path;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        try
        {
            activity = getActivity();
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.max_hd_dialog_information);
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
            dialog.getWindow().setLayout(-1, -2);

            okButton = dialog.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            TextView tvName = dialog.findViewById(R.id.tv_name);
            TextView tvPath = dialog.findViewById(R.id.tv_path);
            TextView tvSize = dialog.findViewById(R.id.tv_size);
            TextView tvAdded = dialog.findViewById(R.id.tv_date);

            File file = new File(path);

            // An error in this block returns at once, leaving the remaining text views as the
            // layout set them. Setup failures before this point go to the outer catch instead.
            try
            {
                tvName.setText(file.getName());
                tvPath.setText(file.getAbsolutePath());

                String size;

                // The int cast truncates each unit count before it is compared, so the next larger
                // unit is used only above 1024. Exactly 1024 KB units prints "1024kb", and 1.9 MB
                // units prints "1mb". A missing file has length 0 and prints "0kb".
                if((int) (file.length() / ByteUnit.KB.bytes) > 1024)
                {
                    if((int) (file.length() / ByteUnit.MB.bytes) > 1024)
                    {
                        size = (int) (file.length() / ByteUnit.GB.bytes) + "gb";
                    }
                    else
                    {
                        size = (int) (file.length() / ByteUnit.MB.bytes) + "mb";
                    }
                }else
                {
                    size = (int) (file.length() / ByteUnit.KB.bytes) + "kb";
                }

                tvSize.setText(size);
                // The pattern is formatted in the device's default locale.
                SimpleDateFormat timeformat = new SimpleDateFormat("d MMM yyyy,hh:mm");
                String time = timeformat.format(new Date(file.lastModified()));
                tvAdded.setText(time);
            }
            catch (Exception e)
            {
                return dialog;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return dialog;
    }
}
