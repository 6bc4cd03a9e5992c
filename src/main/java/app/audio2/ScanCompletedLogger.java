/*
 * Media-scan callback that only logs the scanned path under the tag "TAG"; the DeleteTask passed
 * to its constructor is not kept.
 */
package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ScanCompletedLogger
    implements MediaScannerConnection.OnScanCompletedListener {

  public ScanCompletedLogger(AudioFolderFragment2.DeleteTask deleteTask) {

  }

  @Override
  public void onScanCompleted(String s, Uri uri) {
    Log.i("TAG", "Finished scanning " + s);

  }
}
