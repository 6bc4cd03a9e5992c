/*
 * Runnable posted by DeleteConfirmListener that reloads the search activity's audio list after a
 * delete. It restarts the activity's loader and then notifies its adapter.
 */
package max.videoplayer.videoplayer.Activity;

import androidx.loader.app.LoaderManager;

public class DeleteScanRefreshTask implements Runnable {

    public final DeleteConfirmListener deleteListener;

    public DeleteScanRefreshTask(DeleteConfirmListener deleteConfirmListener) {

        this.deleteListener = deleteConfirmListener;
    }


    @Override
    public void run() {

        // Restarting loader 51 with null arguments makes onCreateLoader take its unfiltered
        // branch, so search text typed before the delete no longer filters the list.
        MaxVideoSearchMusicActivity activity = deleteListener.menuItemListener.moreButtonListener.adapter.activity;
        /**
         * Restart the loader
         */
        LoaderManager
                .getInstance(activity)
                .restartLoader(
                        51,
                        null,
                        deleteListener.menuItemListener.moreButtonListener.adapter.activity);

        /**
         * Notify data for update
         */
        deleteListener.menuItemListener.moreButtonListener.adapter.activity.adapter.notifyDataSetChanged();
    }

}
