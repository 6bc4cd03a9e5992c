/*
 * Handles the two buttons of the delete confirmation dialog for one song row. It finds the song by
 * following menu listener, more-button listener, adapter and search activity, using the row
 * position stored on the more-button listener. On confirm it deletes the file, asks the media
 * scanner to rescan the path and shows a toast with the result. It then schedules
 * DeleteScanRefreshTask to reload the list one second later. On cancel it only closes the dialog.
 */
package max.videoplayer.videoplayer.Activity;

import app.dialogs.DeleteConfirmDialog;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteConfirmListener implements DeleteConfirmDialog.DeleteDialogListener {

    /**
     * Gives access to the row position and to the activity whose songs list is read on delete.
     */
    public final MenuItemClickListener menuItemListener;

    public DeleteConfirmListener(MenuItemClickListener menuItemClickListener) {

        this.menuItemListener = menuItemClickListener;
    }

    @Override
    public void onCancel(View view, Dialog dialog) {
        dialog.dismiss();
    }


    @Override
    public void onDelete(View view, final Dialog dialog) {

        /**
         * Create new File & Check File Exist
         */
        File file = new File(this.menuItemListener.moreButtonListener
                .adapter
                .activity
                .songs
                .get(menuItemListener.moreButtonListener.position).path);

        // If the file is missing, the delete, toast and refresh are skipped, but the dialog is
        // still dismissed below.
        if (file.exists()) {
            if (file.delete()) {
                // Rescanning the deleted path lets MediaStore drop its row, so the reloaded list
                // no longer shows the song.
                MediaScannerConnection.scanFile(menuItemListener.moreButtonListener.adapter.activity,
                        new String[]{file.getAbsolutePath()},
                        new String[]{"audio/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                            }
                        });
                Toast.makeText(menuItemListener.moreButtonListener.adapter.activity, "Delete Sucessfully",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(menuItemListener.moreButtonListener.adapter.activity, "Delete unsucess", Toast.LENGTH_LONG).show();
            }

            // Runs after both success and failure, giving the scan a second to finish before the
            // loader restarts.
            new Handler().postDelayed(new DeleteScanRefreshTask(this), 1000);

        }
        dialog.dismiss();
    }
}
