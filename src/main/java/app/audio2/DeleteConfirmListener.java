/*
 * Handles the buttons of the delete confirmation for the song picked in the popup menu. On confirm
 * it finds the file from the song's path. Only when the file exists and is deleted does it rescan
 * the path so the media store learns of the removal, drop the entry from songs and refresh the
 * adapter. Every outcome dismisses the dialog.
 */
package app.audio2;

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


    public final SongMenuItemListener menuListener;

    public DeleteConfirmListener(SongMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onDelete(View view, Dialog dialog) {
        // The path comes from songs at the position captured when the row was bound.
        File file = new File(menuListener.moreListener.adapter.fragment.songs.get(menuListener.moreListener.position).path);
        // If the file is already missing, nothing is removed and no toast is shown, but the dialog
        // is still dismissed.
        if (file.exists()) {
            Toast toast;
            if (file.delete()) {
                String[] paths = {file.getAbsolutePath()};

                // Scanning a deleted path lets the media store drop its row for the file. The
                // callback only logs.
                MediaScannerConnection.scanFile(menuListener.moreListener.adapter.fragment.getActivity(), paths, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                    }
                });
                // The entry is removed now, and the adapter is told at once by
                // DeleteRefreshRunnable, so the list and the shown rows agree.
                menuListener.moreListener.adapter.fragment.songs.remove(menuListener.moreListener.position);
                new DeleteRefreshRunnable(this).run();
                toast = Toast.makeText(menuListener.moreListener.adapter.fragment.getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(menuListener.moreListener.adapter.fragment.getActivity(), "Delete unsucess", Toast.LENGTH_LONG);
            }
            toast.show();
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel(View view, Dialog dialog) {
        dialog.dismiss();
    }

}
