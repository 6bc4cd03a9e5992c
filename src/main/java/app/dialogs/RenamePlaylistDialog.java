/*
 * Shows a dialog without a title bar that asks for a new playlist name, reusing the rename layout
 * with its text changed to "Create New Playlist" and "Create". Cancel dismisses the fragment.
 * Create hands the typed name and its field to the listener, which decides whether to close the
 * dialog or show an error.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ViewUtils;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class RenamePlaylistDialog extends DialogFragment implements View.OnClickListener {
    public Dialog mDialog;
    public EditText mNameET;
    public Button mRenameBtn, mCancelBtn;
    /**
     * Null after the no-argument constructor; Create then fails inside the try, the error is
     * printed and the dialog stays open.
     */
    public RenameListener mRenameListener;

    public interface RenameListener {
        /**
         * Called on "Create" with the dialog, the name typed and its field (to show an error on).
         */
        void onNameEntered(View view, Dialog dialog, String name, EditText nameInput);
    }

    /**
     * Both buttons register this fragment as their click listener, so the view id picks the
     * action.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancle) {
            dismiss();
        } else if (v.getId() == R.id.btn_rename) {
            // A failure in the listener is printed, and the dialog stays open.
            try {
                this.mRenameListener.onNameEntered(v, this.mDialog, this.mNameET.getText().toString(), this.mNameET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RenamePlaylistDialog() {
    }

    @SuppressLint("ValidFragment")
    public RenamePlaylistDialog(RenameListener listener) {
        this.mRenameListener = listener;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity());
        // Feature 1 is FEATURE_NO_TITLE.
        mDialog.requestWindowFeature(1);
        ViewUtils.setWindowBackground(0, mDialog.getWindow());
        mDialog.setContentView(R.layout.max_hd_dialog_rename);
        mNameET = (EditText) mDialog.findViewById(R.id.editText);
        // Cleared on every creation, so the field starts empty and shows only the hint.
        mNameET.setText("");
        mNameET.setHint("PlayList Name");
        ((TextView) mDialog.findViewById(R.id.tv_rename)).setText("Create New Playlist");
        mRenameBtn = (Button) mDialog.findViewById(R.id.btn_rename);
        mCancelBtn = (Button) mDialog.findViewById(R.id.btn_cancle);
        mRenameBtn.setText("Create");
        mRenameBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        return mDialog;
    }
}
