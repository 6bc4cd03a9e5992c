/*
 * Asks for a new folder name and hands it to a ConfirmListener when OK is pressed; the dialog
 * itself creates nothing. While the user types, OK stays enabled only when the field is non-empty,
 * and Cancel simply dismisses.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

@SuppressLint("ValidFragment")
public class NewFolderDialog extends DialogFragment implements View.OnClickListener {

    public Dialog dialog;
    public EditText nameEditText;
    public Button okButton, cancelButton;
    /**
     * Null when the system recreates the fragment through the no-arg constructor; pressing OK then
     * throws inside the caught block and the dialog stays open.
     */
    public ConfirmListener listener;

    public NewFolderDialog() {
        // Used when the system recreates the dialog; no listener is set in that case.
    }

    @SuppressLint("ValidFragment")
    public NewFolderDialog(ConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(max.videoplayer.videoplayer.R.layout.max_hd_dialog_newfolder);
        nameEditText = (EditText) dialog.findViewById(max.videoplayer.videoplayer.R.id.editText);
        okButton = dialog.findViewById(max.videoplayer.videoplayer.R.id.btn_ok);
        cancelButton = dialog.findViewById(max.videoplayer.videoplayer.R.id.btn_cancle);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    okButton.setEnabled(false);
                } else {
                    // Only emptiness is checked, so a name made of spaces enables OK; the enabled
                    // state before any typing comes from the layout.
                    if (okButton.isEnabled()) return;
                    okButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == max.videoplayer.videoplayer.R.id.btn_cancle) {
            dismiss();
        } else if (v.getId() == max.videoplayer.videoplayer.R.id.btn_ok) {
            try {
                // The listener runs before dismissal, so if it throws, the catch prints the error
                // and the dialog remains open for another try.
                listener.onConfirm(v, dialog, nameEditText.getText().toString());
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * onConfirm receives the clicked OK button, this dialog and the untrimmed text exactly as
     * typed.
     */
    public interface ConfirmListener {

        void onConfirm(View v, Dialog dialog, String folderName);
    }
}
