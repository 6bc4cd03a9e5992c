package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.util.ViewUtils;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;

/**
 * Asks whether to exit. Both buttons only forward the click to the listener, or dismiss the dialog
 * when none is set.
 */
@SuppressLint("ValidFragment")
public class ExitConfirmDialog extends DialogFragment {
    public Dialog mDialog;
    public ExitDialogListener mExitListener;
    public Button mNoBtn, mYesBtn;

    public interface ExitDialogListener {
        void onNo(View view, Dialog dialog);

        void onYes(View view, Dialog dialog);
    }

    public ExitConfirmDialog() {
    }

    public ExitConfirmDialog(ExitDialogListener listener) {
        this.mExitListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0, mDialog.getWindow());
        mDialog.setContentView(R.layout.max_hd_dialog_exit);
        mDialog.getWindow().setLayout(-1, -2);
        mYesBtn = (Button) mDialog.findViewById(R.id.btn_yes);
        mNoBtn = (Button) mDialog.findViewById(R.id.btn_no);
        // The listener receives the clicked button and the dialog and must dismiss the dialog
        // itself. Nothing here closes it unless no listener is set.
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ExitConfirmDialog.this.mExitListener == null) {
                    ExitConfirmDialog.this.mDialog.dismiss();
                    return;
                }
                ExitConfirmDialog.this.mExitListener.onYes(ExitConfirmDialog.this.mYesBtn, ExitConfirmDialog.this.mDialog);
            }
        });
        mNoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ExitConfirmDialog.this.mExitListener == null) {
                    ExitConfirmDialog.this.mDialog.dismiss();
                    return;
                }
                ExitConfirmDialog.this.mExitListener.onNo(ExitConfirmDialog.this.mNoBtn, ExitConfirmDialog.this.mDialog);
            }
        });
        return mDialog;
    }
}
