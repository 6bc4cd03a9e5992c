/*
 * Runs about a second after RenameListener moves an image. It restarts loader 2 so onLoadFinished
 * regroups the images under the new directory, then notifies the adapter.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;

public class RenameRefreshRunnable implements Runnable {
    public final RenameListener renameListener;

    public RenameRefreshRunnable(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    @Override
    public void run() {
        ImageGalleryFragment2 gallery = renameListener.moreMenuListener.moreButtonListener.adapter.gallery;
        // Each posted instance triggers its own restart, so a rename of n images restarts the
        // loader n times.
        LoaderManager.getInstance(gallery).restartLoader(2, null, renameListener.moreMenuListener.moreButtonListener.adapter.gallery);
        renameListener.moreMenuListener.moreButtonListener.adapter.gallery.folderAdapter.notifyDataSetChanged();
    }
}
