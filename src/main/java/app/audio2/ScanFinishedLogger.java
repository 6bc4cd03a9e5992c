/*
 * Logs each path the media scanner finishes. The constructor does not keep the task it is given.
 */
package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ScanFinishedLogger 
implements MediaScannerConnection.OnScanCompletedListener {

    public ScanFinishedLogger(VideoFolderFragment.FileTransferTask task) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
