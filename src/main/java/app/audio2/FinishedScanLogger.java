/*
 * Media-scan callback that only logs the scanned path under the tag "TAG"; the FileTransferTask
 * passed to its constructor is not kept.
 */
package app.audio2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class FinishedScanLogger
    implements MediaScannerConnection.OnScanCompletedListener {

  public FinishedScanLogger(AudioFolderFragment2.FileTransferTask ftt) {
  }

  @Override
  public void onScanCompleted(String s, Uri uri) {
    Log.i("TAG", "Finished scanning " + s);
  }
}
