/*
 * Handles the confirm and cancel buttons of a delete dialog for one folder in a video folder list.
 * On confirm it deletes each existing video file of the folder at the given position and asks the
 * media scanner to rescan each of those paths. If any file was handled, it restarts the fragment's
 * loader and refreshes its adapter one second later, then shows a toast and dismisses the dialog.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog.DeleteDialogListener;
import androidx.loader.app.LoaderManager;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteVideoListener implements DeleteDialogListener {
    public final VideoFolderFragment fragment;
    /**
     * Index into the fragment's folder list, read again on each use, so it must still point to the
     * same folder when the dialog is confirmed.
     */
    public final int position;

    public DeleteVideoListener(VideoFolderFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel(final View view, final Dialog Dialog) {
        Dialog.dismiss();
    }

    @Override
    public void onDelete(final View view, final Dialog Dialog) {

        boolean bForRefreshLoader = false;

        try {
            // The folder is looked up on every pass. An out-of-range position throws here, outside
            // the per-item try, so the outer handler catches it and the loop ends.
            for (int i = 0; i < this.fragment.folders.get(this.position).videos.size(); i++) {

                try {

                    if (this.fragment.folders.get(this.position).videos.get(i) != null) {

                        File file = new File(this.fragment.folders.get(this.position).videos.get(i).path);

                        if (file.exists()) {
                            try {
                                file.delete();
                                file.deleteOnExit();

                                // Set once delete has been called on an existing file, whether or
                                // not delete returned true.
                                bForRefreshLoader = true;

                                MediaScannerConnection.scanFile(this.fragment.getActivity(),
                                        new String[]{this.fragment.folders.get(this.position).videos.get(i).path},
                                        new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                            }
                                        });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bForRefreshLoader) {
            // The scans run asynchronously and their callbacks are empty, so the restart is timed
            // only by this delay. The Handler posts to the Looper of the thread that calls
            // onDelete.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                    fragment.folderAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }

        Toast.makeText(this.fragment.getActivity(), "Delete", Toast.LENGTH_LONG).show();
        Dialog.dismiss();

    }
}
