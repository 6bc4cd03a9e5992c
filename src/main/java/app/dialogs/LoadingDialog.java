/*
 * Shows a full-width loading layout whose message comes from the "text" argument.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class LoadingDialog extends DialogFragment
{
    public Dialog dialog;
    public TextView messageText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0,dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_loading);
        dialog.getWindow().setLayout(-1, -2);

        messageText = dialog.findViewById(R.id.text);
        // Arguments must be set before the dialog is shown, because getArguments() is used here
        // without a check.
        messageText.setText(getArguments().getString("text"));

        return dialog;
    }

}
