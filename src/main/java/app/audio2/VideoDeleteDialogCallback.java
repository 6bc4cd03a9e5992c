/*
 * Carries out a confirmed video deletion. It deletes the file, removes the entry at the listener's
 * position from the fragment's videos, has the media scanner rescan the path as video and redraws
 * the grid. Both buttons end by dismissing the non-cancelable dialog.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

    public class VideoDeleteDialogCallback implements DeleteConfirmDialog.DeleteDialogListener {
        public final VideoDeleteClickListener clickListener;
        public final File videoFile;

        public VideoDeleteDialogCallback(VideoDeleteClickListener clickListener, File videoFile) {
            this.clickListener = clickListener;
            this.videoFile = videoFile;
        }

        @Override
        public void onDelete(View v, Dialog dialog) {
            // If the file no longer exists, nothing changes except that the dialog closes.
            if (videoFile.exists()) {
                if (videoFile.delete()) {
                    clickListener.adapter.getFragment().videos.remove(clickListener.position);
                    MediaScannerConnection.scanFile(clickListener.adapter.getFragment().getActivity(), new String[]{videoFile.getAbsolutePath()}, new String[]{"video/*"}, new VideoScanListener(this));
                    Toast.makeText(clickListener.adapter.getFragment().getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(clickListener.adapter.getFragment().getActivity(), "Delete unsucess", Toast.LENGTH_LONG).show();
                }
                // Reached after both a successful and a failed delete(), so the grid is redrawn
                // either way.
                clickListener.adapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel(View v, Dialog dialog) {
            dialog.dismiss();
        }
    }
