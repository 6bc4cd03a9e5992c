/*
 * Opens a delete confirmation for one image in the grid. On click it looks up the file in the
 * fragment's current list at the position fixed when the cell was bound, then gives the file and
 * this listener to a DeleteDialogCallback, which does the deletion.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.os.Bundle;
import android.view.View;

import java.io.File;

    public class DeleteClickListener implements View.OnClickListener {
        public final ImageGalleryFragment.ImageAdapter adapter;
        public final int position;


        public DeleteClickListener(ImageGalleryFragment.ImageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            final File imageFile = new File(adapter.getFragment().images.get(position).path);
            DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteDialogCallback(this, imageFile));
            deleteConfirmDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            // Puts type 1 in the dialog arguments; the video listener passes 0 to the same dialog.
            bundle.putInt("type", 1);
            deleteConfirmDialog.setArguments(bundle);
            deleteConfirmDialog.show(adapter.getFragment().getParentFragmentManager(), "");
        }
    }
