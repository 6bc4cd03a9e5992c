/*
 * Asks the platform media scanner to index batches of file paths, one batch per connection. scan
 * either starts a batch by connecting or queues it. Once connected, onMediaScannerConnected
 * submits every path of currentPaths with a MIME type guessed from its extension. onScanCompleted
 * counts the per-file results; when the count reaches the batch length it disconnects, reports the
 * batch and connects again for the next queued batch. All three methods are synchronized on the
 * instance, so currentPaths, scannedCount and queue change only under that lock.
 */
package app.ads;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.LinkedList;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * Batch being scanned, or null when idle; its length is the target count for scannedCount.
     */
    public String[] currentPaths;
    public MediaScanListener callback;
    /**
     * Batches waiting their turn, taken from the head, so they run in the order scan added them.
     */
    public LinkedList<String[]> queue = new LinkedList<String[]>();

    public int scannedCount = 0;

    public MediaScannerConnection connection;
    public MediaScanner(final Context ctx, MediaScanListener callback) {
        connection = new MediaScannerConnection(ctx.getApplicationContext(), this);
        this.callback = callback;
    }

    /**
     * Indexes the given paths as one batch: the listener hears of each file and then of the whole
     * batch. An empty batch is reported finished at once; a batch given while another is running
     * waits in the queue.
     */
    public synchronized void scan(ArrayList<String> paths) {
        String[] batch = paths.toArray(new String[0]);
        if (batch.length == 0) {
            if (callback != null)
                callback.onScanFinished(batch);
            return;
        }
        // A batch starts only when none is running and the connection is down; otherwise it waits.
        if (currentPaths == null && !connection.isConnected()) {
            currentPaths = batch;
            connection.connect();
        } else {
            queue.add(batch);
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri){
        if(callback != null)
            callback.onFileScanned( path, uri);

        scannedCount++;

        if(scannedCount == currentPaths.length){
            connection.disconnect();

            if(callback != null)
                callback.onScanFinished(currentPaths);

            scannedCount = 0;
            currentPaths = null;
            if(!connection.isConnected() && queue.size() > 0){
                currentPaths = queue.remove(0);
                connection.connect();
            }
        }
    }

    @Override
    public synchronized void onMediaScannerConnected(){
        for(String path: currentPaths) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            connection.scanFile(path, mime);
        }
    }
}
