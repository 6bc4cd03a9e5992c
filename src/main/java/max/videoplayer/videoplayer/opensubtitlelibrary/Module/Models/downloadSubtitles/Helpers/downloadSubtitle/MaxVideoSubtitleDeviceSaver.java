/*
 * Turns a Base64 string of gzip-compressed subtitle text into plain bytes and writes them to a new
 * file in the app's private storage. Decoding and decompression happen first. The name is then
 * made unique through MaxVideoNameGenerator, so an existing file is never overwritten.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class MaxVideoSubtitleDeviceSaver {
    public final Context context;
    /**
     * These hold the results of the most recent call, and each call replaces them.
     */
    public byte[] compressedData;
    public byte[] subtitleData;

    public MaxVideoSubtitleDeviceSaver(Context activityContext) {
        this.context = activityContext;
    }

    public void saveDecodedSubtitle(String base64data, String subtitleName) throws IOException {
        GZIPInputStream gzipInputStream;
        // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws IllegalArgumentException
        // here, before any stream is opened.
        this.compressedData = Base64.decode(base64data, 0);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(this.compressedData);
        try {
            gzipInputStream = new GZIPInputStream(inputStream, 32);
            byte[] buffer = new byte[32];
            // The compressed length is only a starting capacity; the stream grows as the
            // decompressed text gets larger.
            ByteArrayOutputStream decompressedSubtitleStream = new ByteArrayOutputStream(this.compressedData.length);
            try {
                while (true) {
                    int bytesRead = gzipInputStream.read(buffer);
                    if (bytesRead == -1) break;
                    decompressedSubtitleStream.write(buffer, 0, bytesRead);
                }
            } finally {
                // The streams are closed whether the read loop ends normally or throws. The
                // IOException still propagates to the caller.
                gzipInputStream.close();
                inputStream.close();
            }
            this.subtitleData = decompressedSubtitleStream.toByteArray();
        }
        catch(IOException exception) {
            throw exception;
        }

        // The unique name is chosen only after decompression succeeds, so input that fails to
        // decompress leaves no file behind.
        subtitleName = MaxVideoNameGenerator.generateUniqueFileName(this.context, subtitleName);
        try {
            // MODE_PRIVATE creates the file inside getFilesDir(), which is the same directory the
            // name generator checked.
            FileOutputStream fileOutputStream = context.openFileOutput(subtitleName, Context.MODE_PRIVATE);
            try {
                fileOutputStream.write(this.subtitleData);
            } finally {
                fileOutputStream.close();
            }
        }
        catch (IOException exception) {
            throw exception;
        }
    }
}
