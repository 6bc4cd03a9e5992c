/*
 * Picks a file name not yet taken in the app's private files directory by putting a counter in
 * front of the requested name.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;

import java.io.File;

public class NameGenerator
{

    public static String uniqueFileName(Context context, String fileName) {
        String newFileName = fileName;

        int i = 1;
        while (new File(context.getFilesDir(), newFileName).exists()) {
            // The counter is always put in front of the original name, never stacked: if subs.srt
            // and 1.subs.srt exist, the result is 2.subs.srt.
            newFileName = String.valueOf(i) + "."+ fileName;
            ++i;
        }

        return newFileName;
    }
}
