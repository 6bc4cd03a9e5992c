/*
 * Reads title, artist, album, year and genre for one audio file path from the Android MediaStore.
 * The constructor sets the title from the file name first, then calls loadMetadata. That method
 * reads the genre table, checks each genre's member list for the path, and finally looks up the
 * file's own media row. Any exception while loading is dropped, so fields keep whatever values
 * they had reached.
 */
package app.audio;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

public class AudioMetadataReader {
    public Uri contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
    /**
     * Supplies the content resolver for every query, so it must be set before loadMetadata runs.
     */
    public Activity mAct = null;

    /**
     * Public variables with our metadata. These are "", null or -1 if unknown.
     */
    public String album = "";
    public String artist = "";
    public String filename = "";
    public String genre = "";
    public String title = "";
    public int year = -1;

    public AudioMetadataReader(Activity activity, String filename) {
        this.mAct = activity;
        this.filename = filename;
        this.title = fileNameWithoutExtension(filename);
        try {
            loadMetadata();
        } catch (final Exception e) {
            // Missing metadata is not fatal; by this time the file name is
            // already loaded as the title
        }
    }

    public final String fileNameWithoutExtension(String str) {
        int start = str.lastIndexOf('/') + 1;
        int end = str.lastIndexOf('.');
        // For "/sdcard/Music/song.mp3", start is 14 and end is 18, giving "song". For "/a.b/track"
        // the dot at 2 lies before start 5, so the whole segment "track" is returned.
        if (end < start) {
            // No extension in the last path segment
            end = str.length();
        }
        return str.substring(start, end);
    }

    /**
     * Folds a SQL NULL and an empty string into null, so callers test one case;
     * getColumnIndexOrThrow throws if the column is not in the projection.
     */
    public final String getStringColumn(Cursor cursor, String str) {
        String string = cursor.getString(cursor.getColumnIndexOrThrow(str));
        if (string == null || string.length() <= 0) {
            return null;
        }
        return string;
    }

    public final void loadMetadata() {
        Uri uri = this.contentUri;
        // Maps genre id to genre name. The loop stops once the cursor is past the last row, which
        // is true at once for an empty table.
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor cursor = this.mAct.getContentResolver().query(uri, new String[]{"_id", "name"}, null, null, null);
        cursor.moveToFirst();
        String str;
        while (true) {
            str = "";
            if (cursor.isAfterLast()) {
                break;
            }
            hashMap.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        // str is always empty here, so genre stays empty unless a genre's member list contains the
        // file.
        this.genre = str;
        // The first genre whose members match the path wins; HashMap iteration order is
        // unspecified, so for a file in several genres the chosen one is not fixed.
        for (String str2 : hashMap.keySet()) {
            Cursor query2 = this.mAct.getContentResolver().query(Uri.parse(uri.toString() + "/" + str2 + "/members"), new String[]{"_data"}, "_data LIKE ?", new String[]{this.filename}, null);
            if (query2.getCount() != 0) {
                this.genre = hashMap.get(str2);
                query2.close();
                break;
            }
            query2.close();
        }
        // Picks the internal or external media table from the path.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(this.filename);
        Cursor query3 = this.mAct.getContentResolver().query(contentUriForPath, new String[]{"_id", "title", "artist", "album", "year", "_data"}, "_data LIKE ?", new String[]{this.filename}, null);
        Integer num = null;
        // No media row: title falls back to the file name, artist and album to empty, and year to
        // -1.
        if (query3.getCount() == 0) {
            query3.close();
            this.title = fileNameWithoutExtension(this.filename);
            this.artist = str;
            this.album = str;
            this.year = -1;
            return;
        }
        query3.moveToFirst();
        String stringColumn = getStringColumn(query3, "title");
        this.title = stringColumn;
        if (stringColumn == null || stringColumn.length() == 0) {
            this.title = fileNameWithoutExtension(this.filename);
        }
        // Here an empty column gives null rather than the empty string used when no row exists.
        this.artist = getStringColumn(query3, "artist");
        this.album = getStringColumn(query3, "album");
        // A NULL year becomes -1, the same unknown marker used above.
        num = query3.isNull(query3.getColumnIndexOrThrow("year")) ? null : Integer.valueOf(query3.getInt(query3.getColumnIndexOrThrow("year")));
        this.year = num != null ? num.intValue() : -1;
        query3.close();
    }
}
