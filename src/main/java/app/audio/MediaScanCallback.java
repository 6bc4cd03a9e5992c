/*
 * Listener passed to MediaScannerConnection.scanFile after a save; its completion handler takes no
 * action on the scanned path or URI.
 */
package app.audio;

import android.media.MediaScannerConnection;
import android.net.Uri;

import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity.RingdroidEditCallbacks;

public class MediaScanCallback  implements MediaScannerConnection.OnScanCompletedListener {

       public MediaScanCallback(RingdroidEditCallbacks owner){}

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }

}
