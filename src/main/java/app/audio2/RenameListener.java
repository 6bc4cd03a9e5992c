/*
 * Renames a folder by creating a sibling directory named newName and moving each image of the
 * folder into it. The code does not remove the old directory. Each moved image has both its new
 * and old path rescanned and gets a delayed RenameRefreshRunnable that reloads the folder list.
 */
package app.audio2;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.dialogs.RenameDialog;

public class RenameListener implements RenameDialog.RenameListener {
    public final MoreMenuListener moreMenuListener;

    public RenameListener(MoreMenuListener moreMenuListener) {
        this.moreMenuListener = moreMenuListener;
    }

    @Override
    public void onRename(View v, Dialog dialog, String newName) {
        int i = 0;
        ArrayList<String> oldPath = new ArrayList<>();
        ArrayList<String> newPath = new ArrayList<>();
        File sourceFolder = new File(this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).path);
        // For example, renaming /sdcard/DCIM/Trip to Holiday targets /sdcard/DCIM/Holiday. If that
        // directory already exists, the images are moved into it and the two folders merge.
        File targetFolder = new File(sourceFolder.getParentFile(), newName);
        if (!targetFolder.exists()) {
            // mkdirs creates any missing parents, so the mkdir after it finds the directory
            // present and does nothing.
            targetFolder.mkdirs();
            targetFolder.mkdir();
        }
        while (i < this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.size()) {
            File sourceDir = new File(this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.get(i).path);
            File targetFolder1 = new File(targetFolder, sourceDir.getName());
            // renameTo fails, for example when the target is on another filesystem, and then the
            // image stays in place and is neither recorded nor scanned.
            boolean isRename = sourceDir.renameTo(targetFolder1);
            if (isRename) {
                oldPath.add(this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.get(i).path);
                newPath.add(targetFolder1.getAbsolutePath());
                // Scanning the new path adds the image at its new location. Scanning the old path
                // lets the media store drop the stale entry.
                MediaScannerConnection.scanFile(this.moreMenuListener.moreButtonListener.adapter.gallery.getActivity(), new String[]{targetFolder1.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uriPath) {
                    }
                });
                MediaScannerConnection.scanFile(this.moreMenuListener.moreButtonListener.adapter.gallery.getActivity(), new String[]{this.moreMenuListener.moreButtonListener.adapter.gallery.folders.get(this.moreMenuListener.moreButtonListener.position).items.get(i).path}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // One refresh is posted per moved image. They all run about a second later on this
                // thread's looper, after the loop has finished.
                new Handler().postDelayed(new RenameRefreshRunnable(this), 1000L);
            }
            i++;
        }
        // The dialog closes whether or not any image was moved.
        dialog.dismiss();
    }
}
