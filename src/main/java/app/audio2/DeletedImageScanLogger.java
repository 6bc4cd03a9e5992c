package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each path rescanned by the photo tab's DeleteTask; nothing waits for it.
 */
public class DeletedImageScanLogger implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * The task is not kept; the logger only reports each scanned path.
     */
    public DeletedImageScanLogger(ImageGalleryFragment2.DeleteTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
