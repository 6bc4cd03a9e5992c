/*
 * Wraps a readable SQLite database with lookups on the Movies and Subtitles tables. The facade
 * also queries the database field directly.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoDbSubtitle;

public class MaxVideoDatabaseReader {

    public final SQLiteDatabase database;

    public MaxVideoDatabaseReader(SQLiteDatabase readableDatabase) {
        this.database = readableDatabase;
    }

    /**
     * Returns -1 for a null hash or when no row matches. If several rows share a hash, the first
     * row the cursor returns is used.
     */
    public int getMovieId(String movieHash) {
        if (movieHash == null) return -1;

        String[] projection = { "movieId" };
        String selection = "movieHash=?";
        String[] selectionArgs = { movieHash };

        int movieId = -1;
        Cursor queryMovieId = database.query("Movies", projection, selection, selectionArgs, null, null, null);
        if (queryMovieId.moveToFirst())
            movieId = queryMovieId.getInt(queryMovieId.getColumnIndex(projection[0]));
        queryMovieId.close();

        return movieId;
    }

    /**
     * Reads the cursor's current row only, and the caller moves the cursor. The projection must be
     * ordered file name, server id, language, encoding, while the constructor receives them as
     * server id, language, encoding, file name.
     */
    public final void addSubtitle(Cursor querySubtitles, String[] projection, List<MaxVideoDbSubtitle> subtitles) {
        subtitles.add(
                new MaxVideoDbSubtitle(
                        querySubtitles.getString(querySubtitles.getColumnIndex(projection[1])),
                        querySubtitles.getString(querySubtitles.getColumnIndex(projection[2])),
                        querySubtitles.getString(querySubtitles.getColumnIndex(projection[3])),
                        querySubtitles.getString(querySubtitles.getColumnIndex(projection[0]))
                )
        );
    }
}
