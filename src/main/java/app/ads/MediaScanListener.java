package app.ads;

import android.net.Uri;

/**
 * Told by {@link MediaScanner} about each file it has indexed and about each batch it has finished.
 */
public interface MediaScanListener {

    /** Called for each path the media scanner has indexed, with its content uri (null when none). */
    void onFileScanned(String path, Uri uri);

    /** Called once every path of a batch has been indexed (at once for an empty batch). */
    void onScanFinished(String[] paths);
}
