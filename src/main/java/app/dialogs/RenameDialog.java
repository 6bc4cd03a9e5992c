/*
 * Asks for a new name in an untitled dialog prefilled from the "filename" argument, and passes the
 * entered text to RenameListener.onRename when the rename button is pressed. A text watcher
 * disables that button while the field is empty, and the fragment itself handles both button
 * clicks. The fragment must be given arguments holding "filename", since getArguments() is read
 * without a check.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class RenameDialog extends DialogFragment implements View.OnClickListener {

    public RenameListener listener;
    public Button cancelButton;
    public EditText nameInput;
    public Dialog dialog;
    public Button renameButton;

    public interface RenameListener {
        void onRename(View view, Dialog renameDialog, String name);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(0, dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_rename);
        nameInput = dialog.findViewById(R.id.editText);
        // The arguments Bundle must be set before the dialog is shown, or this line throws.
        nameInput.setText(getArguments().getString("filename"));
        renameButton = dialog.findViewById(R.id.btn_rename);
        cancelButton = dialog.findViewById(R.id.btn_cancle);

        renameButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher runs only on edits, so the button's first state comes from the
                // layout; afterwards it is disabled for empty text and re-enabled on the next
                // non-empty edit.
                if (s.toString().isEmpty()) {
                    renameButton.setEnabled(false);
                } else if (!renameButton.isEnabled()) {
                    renameButton.setEnabled(true);
                }
            }
        });

        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancle) {
            dismiss();
        } else if (view.getId() == R.id.btn_rename) {
            try {
                // A null listener, as left by the no-argument constructor, throws here; the
                // exception is logged and the dialog stays open.
                listener.onRename(view, dialog, nameInput.getText().toString());
                // The dialog closes only after onRename returns normally.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RenameDialog() {
    }

    @SuppressLint("ValidFragment")
    public RenameDialog(RenameListener listener) {
        this.listener = listener;
    }
}
