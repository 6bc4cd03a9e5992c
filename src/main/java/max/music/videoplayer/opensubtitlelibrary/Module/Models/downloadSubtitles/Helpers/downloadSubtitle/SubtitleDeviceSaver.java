/*
 * Turns a base64 string holding gzip data into a file in the app's private storage. It decodes and
 * unzips the data, then writes it under a name from NameGenerator.uniqueFileName, so a taken name
 * gets a numeric prefix. The compressed and unzipped bytes stay in public fields after each call.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class SubtitleDeviceSaver {
    public final Context context;

    public byte[] compressedData;
    public byte[] subtitleData;

    public SubtitleDeviceSaver(Context context) {
        this.context = context;
    }

    public void saveSubtitle(String subtitleBase64, String fileName) throws IOException {
        //Decoding base64 into compressed data and then unzipping it
        compressedData = Base64.decode(subtitleBase64, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
        // The GZIPInputStream constructor reads the gzip header at once, so input that is not gzip
        // fails here with an IOException.
        GZIPInputStream gzipIn = new GZIPInputStream(bis, 32);
        // The compressed length is only the starting capacity; the stream grows as the unzipped
        // data needs.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(compressedData.length);

        byte[] buffer = new byte[32];
        int len;
        try {
            while ((len = gzipIn.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            gzipIn.close();
            bis.close();
        }
        subtitleData = bos.toByteArray();

        //Saving the unzipped subtitles on device
        String newFileName = NameGenerator.uniqueFileName(context, fileName);
        // MODE_PRIVATE creates the file, or truncates it if it exists, and keeps it readable only
        // by this app.
        FileOutputStream fos = context.openFileOutput(newFileName, Context.MODE_PRIVATE);
        try {
            fos.write(subtitleData);
        } finally {
            fos.close();
        }

    }
}
