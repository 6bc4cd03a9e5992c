/*
 * Asks the user to confirm deleting a video, photo, audio item or vault media, or removing a
 * playlist, with the wording chosen by the integer "type" argument. When a listener is set, each
 * button forwards its click to it along with the button itself and the dialog. Otherwise the
 * button just dismisses the dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ViewUtils;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class DeleteConfirmDialog extends DialogFragment {
    public Button mCancelBtn, mDeleteBtn;
    public Dialog mDialog;
    /**
     * Stays null after the no-argument constructor unless assigned directly, and then both buttons
     * simply close the dialog.
     */
    public DeleteDialogListener mDeleteListener;
    public TextView mSubtextTV, mTitleTV;

    public interface DeleteDialogListener {
        void onCancel(View view, Dialog dialog);

        void onDelete(View view, Dialog dialog);
    }

    /**
     * Requires an arguments bundle to have been set, because getArguments() is read without a null
     * check; a missing "type" key reads as 0.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0, mDialog.getWindow());
        mDialog.setContentView(R.layout.max_hd_dialog_delete);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        mDialog.getWindow().setLayout(-1, -2);
        this.mTitleTV = (TextView) mDialog.findViewById(R.id.tv_title);
        this.mSubtextTV = (TextView) mDialog.findViewById(R.id.tv_subtext);
        mDeleteBtn = (Button) mDialog.findViewById(R.id.btn_delete);
        mCancelBtn = (Button) mDialog.findViewById(R.id.btn_cancle);
        // Types map 0 to video, 1 to photo, 2 to music, 3 to vault media and 4 to playlist; any
        // other value leaves the title and subtext as the layout defines them.
        if (getArguments().getInt("type", 0) == 0) {
            this.mTitleTV.setText("Delete this Video?");
            this.mSubtextTV.setText("You'll lose Video in storage");
        } else if (getArguments().getInt("type", 0) == 1) {
            this.mTitleTV.setText("Delete this Photo?");
            this.mSubtextTV.setText("You'll lose Photo in storage");
        } else if (getArguments().getInt("type", 0) == 2) {
            this.mTitleTV.setText("Delete this Music?");
            this.mSubtextTV.setText("You'll lose Audio in storage");
        } else if (getArguments().getInt("type", 0) == 3) {
            this.mTitleTV.setText("Delete this Vault Media?");
            this.mSubtextTV.setText("You'll lose Media in storage");
        } else if (getArguments().getInt("type", 0) == 4) {
            this.mTitleTV.setText("Remove Playlist?");
            this.mSubtextTV.setText("remove all song in this playlist");
        }
        // Neither button dismisses the dialog while a listener is set. The listener must do it.
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DeleteConfirmDialog.this.mDeleteListener == null) {
                    DeleteConfirmDialog.this.mDialog.dismiss();
                    return;
                }
                // Passes the delete button itself and the dialog, so the listener can dismiss the
                // dialog after deleting.
                DeleteConfirmDialog.this.mDeleteListener.onDelete(DeleteConfirmDialog.this.mDeleteBtn, DeleteConfirmDialog.this.mDialog);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DeleteConfirmDialog.this.mDeleteListener == null) {
                    DeleteConfirmDialog.this.mDialog.dismiss();
                    return;
                }
                DeleteConfirmDialog.this.mDeleteListener.onCancel(DeleteConfirmDialog.this.mCancelBtn, DeleteConfirmDialog.this.mDialog);
            }
        });
        return mDialog;
    }

    public DeleteConfirmDialog() {
    }

    /**
     * Stores the listener that receives both button clicks.
     */
    public DeleteConfirmDialog(DeleteDialogListener listener) {
        this.mDeleteListener = listener;
    }
}
