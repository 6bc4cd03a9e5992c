/*
 * Handles confirmation from the delete dialog opened from a folder's popup menu. The handler
 * reaches the folder through MoreMenuListener, MoreButtonListener, FolderAdapter and the fragment.
 * It deletes each image file of that folder, asks the media scanner to rescan each deleted path,
 * and posts a delayed FolderDeleteRefreshRunnable that reloads the folder list. Cancel only closes
 * the dialog.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteListener implements DeleteConfirmDialog.DeleteDialogListener {
    public final MoreMenuListener moreMenuListener;

    public DeleteListener(MoreMenuListener moreMenuListener) {
        this.moreMenuListener = moreMenuListener;
    }

    @Override
    public void onDelete(View v, Dialog deleteDialog) {
        int index = 0;
        // The bound is re-read from folders on each pass. Refreshes are only posted to this
        // thread's looper with a delay, so none can run before the loop ends, and the item list
        // stays the same throughout.
        while (true) {
            if (index >= this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(moreMenuListener.moreButtonListener.position).items.size()) {
                break;
            }
            File file = new File(moreMenuListener.moreButtonListener.adapter.gallery.folders.get(moreMenuListener.moreButtonListener.position).items.get(index).path);
            // A file that is already missing, or whose delete fails, is skipped without a message.
            // Only a successful deletion triggers a scan and a refresh.
            if (file.exists() && file.delete()) {
                MediaScannerConnection.scanFile(this.moreMenuListener.moreButtonListener.adapter.gallery.getActivity(), new String[]{moreMenuListener.moreButtonListener.adapter.gallery.folders.get(moreMenuListener.moreButtonListener.position).items.get(index).path}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                // One refresh is posted per deleted file, so a folder of 10 images queues 10
                // loader restarts about a second later.
                new Handler().postDelayed(new FolderDeleteRefreshRunnable(this), 1000L);
            }
            index++;
        }
        // The toast and the dismissal happen whether or not any file was deleted.
        Toast.makeText(moreMenuListener.moreButtonListener.adapter.gallery.getActivity(), "Delete", Toast.LENGTH_LONG).show();
        deleteDialog.dismiss();
    }

    @Override
    public void onCancel(View v, Dialog deleteDialog) {
        deleteDialog.dismiss();
    }
}
