/*
 * Finds a file name not yet used in the app's private files directory, by putting a counter in
 * front of the requested name until no file with that name exists.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;

import java.io.File;

public class MaxVideoNameGenerator {
    public static String generateUniqueFileName(Context context, String fileName) {
        File file;
        int counter = 1;
        String uniqueName = fileName;
        while (true) {
            file = new File(context.getFilesDir(), uniqueName);
            if (!file.exists())
                break;
            // The counter is always put in front of the original name, not the last candidate. For
            // example, if "a.srt" and "1.a.srt" both exist, the result is "2.a.srt".
            uniqueName = String.valueOf(counter) + "." + fileName ;
            counter += 1;
        }
        return uniqueName;
    }
}
