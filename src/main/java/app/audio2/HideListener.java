/*
 * Handles the hide dialog for one folder. Each image of the folder at the menu's position is
 * renamed into a same-named subfolder under .Photos, inside a dot-prefixed directory at the root
 * of external storage. The old path of each moved file is then rescanned. The dialog interface
 * calls the confirm callback onDelete, but here it moves files rather than deleting them. A single
 * delayed HideRefreshRunnable reloads the list afterwards.
 */
package app.audio2;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import java.io.File;

import app.dialogs.HideOptionsDialog;

public class HideListener implements HideOptionsDialog.HideOptionsListener {
    public final MoreMenuListener moreMenuListener;

    public HideListener(MoreMenuListener moreMenuListener) {
        this.moreMenuListener = moreMenuListener;
    }

    @Override
    public void onDelete(View v, Dialog deleteDialog) {
        File sourceFolder = new File(this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).path);
        // The target is external storage/.max.videoplayer.videoplayer/.Photos/folder name, so
        // hiding two folders with the same name merges their images into one directory.
        File hiddenRootFolder = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
        File hiddenFileFolder = new File(hiddenRootFolder, ".Photos");
        File file = new File(hiddenFileFolder, sourceFolder.getName());
        // mkdirs creates the directory and any missing parents, so the mkdir that follows finds it
        // present and does nothing.
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }
        int j = 0;
        while (j < this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.size()) {
            File f = new File(this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.get(j).path);
            // If the directory could not be created, isDirectory is false and every image stays
            // where it is.
            if (file.isDirectory()) {
                File newfile = new File(file, f.getName());
                // An image whose name already exists in the hidden folder is skipped. renameTo
                // also fails across filesystems, and such files stay in place without a message.
                if (!newfile.exists() && f.renameTo(newfile)) {
                // Only the old path is scanned, which now points at nothing, so the media store
                // can drop that image from its listing.
                MediaScannerConnection.scanFile(this.moreMenuListener.moreButtonListener.adapter.gallery.getContext(), new String[]{f.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                }
            }
            j++;
        }
        // A single refresh is posted after all moves, rather than one per file.
        new Handler().postDelayed(new HideRefreshRunnable(this), 1000L);
        deleteDialog.dismiss();
    }

    @Override
    public void onCancel(View v, Dialog deleteDialog) {
        deleteDialog.dismiss();
    }
}
