package app.audio2;

import media.VideoFolderFragment.FolderAdapter.FolderMenuListener;
import app.dialogs.HideOptionsDialog.HideOptionsListener;
import n1.a;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import java.io.File;

/**
 * Moves every video of the selected folder into a same-named subfolder under .Videos inside
 * .max.videoplayer.videoplayer on external storage, as the confirm action of the hide dialog.
 */
public class MoveVideoListener implements HideOptionsListener {
    public final FolderMenuListener owner;
    public final int position;

    public MoveVideoListener(FolderMenuListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCancel(final View view, final Dialog Dialog) {
        Dialog.dismiss();
    }

    @Override
    public void onDelete(final View view, final Dialog Dialog) {
        try {
            File file1 = new File(this.owner.host.fragment.folders.get(this.position).folderPath);

            File filePreset = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
            File folderPreset = new File(filePreset, ".Videos");
            // A folder at /sdcard/Movies/Trip maps to <external
            // storage>/.max.videoplayer.videoplayer/.Videos/Trip.
            File newfolderPreset = new File(folderPreset, file1.getName());

            if (!newfolderPreset.exists()) {
                newfolderPreset.mkdirs();
                newfolderPreset.mkdir();
            }

            boolean bForRefreshLoader = false;

            for (int i = 0; i < this.owner.host.fragment.folders.get(this.position).videos.size(); i++) {

                try {

                    // Entries with a null path are skipped; a null entry itself throws and is
                    // caught for that item only.
                    if (this.owner.host.fragment.folders.get(this.position).videos.get(i).path != null) {

                        File file = new File(this.owner.host.fragment.folders.get(this.position).videos.get(i).path);

                        // renameTo returns false rather than throwing, so a failed move leaves the
                        // file in place and it is not scanned.
                        if (newfolderPreset.isDirectory() && file.renameTo(new File(newfolderPreset, file.getName()))) {

                            try {

                                bForRefreshLoader = true;

                                // file still holds the original path, so the scan covers the old
                                // location, not the moved file.
                                MediaScannerConnection.scanFile(this.owner.host.fragment.getAppContext(),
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

            // Refreshes only after at least one move succeeded, 1000 ms later on this Handler's
            // thread.
            if (bForRefreshLoader) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        a.b(owner.host.fragment).d(1, null, owner.host.fragment);
                        owner.host.fragment.folderAdapter.listener.refresh();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismisses whether or not any move succeeded.
        Dialog.dismiss();
    }
}
