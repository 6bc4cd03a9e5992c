package scan;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each path the media scanner has finished; the task passed to the constructor is not kept.
 */
public class ScanCompleteCallback implements MediaScannerConnection.OnScanCompletedListener {

    public ScanCompleteCallback(Object task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
