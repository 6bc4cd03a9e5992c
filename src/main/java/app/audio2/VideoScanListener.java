/*
 * Receives the scan result for a deleted video and only logs the path and the returned Uri; the
 * callback passed to the constructor is discarded.
 */
package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

    public class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {

        public VideoScanListener(VideoDeleteDialogCallback videoDeleteDialogCallback) {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
        }
    }
