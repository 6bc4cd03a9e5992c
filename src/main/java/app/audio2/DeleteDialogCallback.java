/*
 * Carries out a confirmed image deletion. It deletes the file, removes the entry at the listener's
 * position from the fragment's list, asks the media scanner to rescan the path and redraws the
 * grid. Both buttons end by dismissing the dialog, which the listener made non-cancelable.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

    public class DeleteDialogCallback implements DeleteConfirmDialog.DeleteDialogListener {
        public final DeleteClickListener clickListener;
        public final File imageFile;

        public DeleteDialogCallback(DeleteClickListener clickListener, File imageFile) {
            this.clickListener = clickListener;
            this.imageFile = imageFile;
        }

        @Override
        public void onDelete(View v, Dialog dialog) {
            // If the file is already gone, the list and grid are left as they are and only the
            // dialog closes.
            if (imageFile.exists()) {
                if (imageFile.delete()) {
                    clickListener.adapter.getFragment().images.remove(clickListener.position);
                    MediaScannerConnection.scanFile(clickListener.adapter.getFragment().getActivity(), new String[]{imageFile.getAbsolutePath()}, new String[]{"image/*"}, new DeleteScanListener(this));
                    Toast.makeText(clickListener.adapter.getFragment().getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(clickListener.adapter.getFragment().getActivity(), "Delete unsucess", Toast.LENGTH_LONG).show();
                }
                // Runs after success and after failure, so the grid redraws even when delete()
                // returned false.
                clickListener.adapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel(View v, Dialog dialog) {
            dialog.dismiss();
        }
    }
