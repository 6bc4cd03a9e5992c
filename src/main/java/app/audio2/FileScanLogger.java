/*
 * Media scan completion callback that writes an info log line naming each path the scanner reports
 * as finished.
 */
package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class FileScanLogger implements MediaScannerConnection.OnScanCompletedListener {

    public FileScanLogger(ImageGalleryFragment2.CopyMoveTask task) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
