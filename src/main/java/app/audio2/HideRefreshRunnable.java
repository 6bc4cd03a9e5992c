/*
 * Runs about a second after HideListener moves a folder's images away. It restarts loader 2 so
 * onLoadFinished rebuilds the folder list without them, then notifies the adapter.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;

public class HideRefreshRunnable implements Runnable {
    public final HideListener hideListener;

    public HideRefreshRunnable(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    public void run() {
        ImageGalleryFragment2 gallery = hideListener.moreMenuListener.moreButtonListener.adapter.gallery;
        // Restarting rather than initializing forces a new query even though loader 2 already
        // exists.
        LoaderManager.getInstance(gallery).restartLoader(2, null, hideListener.moreMenuListener.moreButtonListener.adapter.gallery);
        hideListener.moreMenuListener.moreButtonListener.adapter.gallery.folderAdapter.notifyDataSetChanged();
    }
}
