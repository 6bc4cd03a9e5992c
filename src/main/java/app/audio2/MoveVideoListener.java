/*
 * Moves each video of the folder at the given position into a hidden directory on external
 * storage, named after that folder, when the hide dialog is confirmed. Each successful move is
 * followed by a media scan of the path the video left. If any video moved, the fragment's loader
 * is restarted and its adapter refreshed one second later. The dialog is dismissed in every case.
 */
package app.audio2;

import app.dialogs.HideOptionsDialog.HideOptionsListener;
import androidx.loader.app.LoaderManager;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import java.io.File;

public class MoveVideoListener implements HideOptionsListener {
    public final VideoFolderFragment fragment;
    public final int position;

    public MoveVideoListener(VideoFolderFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel(final View view, final Dialog Dialog) {
        Dialog.dismiss();
    }

    @Override
    public void onDelete(final View view, final Dialog Dialog) {
        try {
            File file1 = new File(this.fragment.folders.get(this.position).path);

            File filePreset = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
            File folderPreset = new File(filePreset, ".Videos");
            // For a source folder /sdcard/Movies/Trip the target is the .Videos subdirectory of
            // the hidden directory plus Trip, so source folders with the same name share one
            // target.
            File newfolderPreset = new File(folderPreset, file1.getName());

            if (!newfolderPreset.exists()) {
                newfolderPreset.mkdirs();
                newfolderPreset.mkdir();
            }

            boolean bForRefreshLoader = false;

            for (int i = 0; i < this.fragment.folders.get(this.position).videos.size(); i++) {

                try {

                    // A null entry in the list throws here and is caught by the per-item handler,
                    // so the remaining videos are still processed.
                    if (this.fragment.folders.get(this.position).videos.get(i).path != null) {

                        File file = new File(this.fragment.folders.get(this.position).videos.get(i).path);

                        // renameTo returns false rather than throwing, so a failed move leaves the
                        // file in place and it is not scanned.
                        // A video whose name is already taken in the hidden folder is left in place.
                        if (newfolderPreset.isDirectory() && !new File(newfolderPreset, file.getName()).exists()
                                && file.renameTo(new File(newfolderPreset, file.getName()))) {

                            try {

                                bForRefreshLoader = true;

                                // The File object still holds the source path after renameTo, so
                                // the scan covers the location the video left, letting the media
                                // store drop it.
                                MediaScannerConnection.scanFile(this.fragment.getActivity(),
                                        new String[]{file.getAbsolutePath()},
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

            if (bForRefreshLoader) {
                // The scan callbacks are empty, so the restart is timed only by the one-second
                // delay, not by scan completion.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                        fragment.folderAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            // Catches failures before or around the loop, such as an out-of-range position, so the
            // dialog below is still dismissed.
            e.printStackTrace();
        }

        Dialog.dismiss();
    }
}
