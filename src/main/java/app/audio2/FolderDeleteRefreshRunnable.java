/*
 * Runs about a second after DeleteListener removes a file. It restarts the fragment's loader 2 so
 * the image query runs again and onLoadFinished rebuilds the folder list, then notifies the
 * adapter.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;

public class FolderDeleteRefreshRunnable implements Runnable {
    public final DeleteListener deleteListener;

    public FolderDeleteRefreshRunnable(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void run() {
        ImageGalleryFragment2 gallery = deleteListener.moreMenuListener.moreButtonListener.adapter.gallery;
        // Id 2 must match the id used by initLoader and checked in onCreateLoader and
        // onLoadFinished, or no reload reaches the list.
        LoaderManager.getInstance(gallery).restartLoader(2, null, deleteListener.moreMenuListener.moreButtonListener.adapter.gallery);
        // This notify redraws the current list at once. The rebuilt list arrives later through
        // onLoadFinished.
        deleteListener.moreMenuListener.moreButtonListener.adapter.gallery.folderAdapter.notifyDataSetChanged();
    }
}
