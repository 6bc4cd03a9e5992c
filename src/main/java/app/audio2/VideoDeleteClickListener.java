/*
 * Opens the delete confirmation for one video in the grid. The clicked file is looked up in the
 * fragment's current video list at the position fixed when the cell was bound, then passed with
 * this listener to a VideoDeleteDialogCallback.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.os.Bundle;
import android.view.View;

import java.io.File;

    public class VideoDeleteClickListener implements View.OnClickListener {
        public final VideoGalleryFragment.VideoAdapter adapter;
        public final int position;



        public VideoDeleteClickListener(VideoGalleryFragment.VideoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            File videoFile = new File(adapter.getFragment().videos.get(position).path);
            DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new VideoDeleteDialogCallback(this, videoFile));
            deleteConfirmDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            // Puts type 0 in the dialog arguments, where the image listener passes 1 to the same
            // dialog.
            bundle.putInt("type", 0);
            deleteConfirmDialog.setArguments(bundle);
            deleteConfirmDialog.show(adapter.getFragment().getParentFragmentManager(), "");
        }
    }
