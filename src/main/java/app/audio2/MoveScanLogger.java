package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each old path rescanned after the photo tab moved its files away; nothing waits for it.
 */
public class MoveScanLogger implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * The task is not kept; the logger only reports each scanned path.
     */
    public MoveScanLogger(ImageGalleryFragment2.CopyMoveTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
