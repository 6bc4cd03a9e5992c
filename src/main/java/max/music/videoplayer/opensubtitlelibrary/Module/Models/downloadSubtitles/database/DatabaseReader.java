package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.DbSubtitle;

/**
 * Class responsible for probing and reading information from database.
 */
public class DatabaseReader {

    public final SQLiteDatabase database;

    public DatabaseReader(SQLiteDatabase database) {
        this.database = database;
    }
    /**
     * Returns movie id for movie with movie hash equal to <code>movieHash</code> parameter.
     * @param movieHash {@link String} specifying movie hash to find movie id in database.
     * @return movie id in database for movie with specified hash. Returns -1, in case <code>movieHash</code> parameter equals to null or entry with specified hash was not found in database.
     */
    public int getMovieId(String movieHash) {
        // The null check avoids passing null as a bound selection argument.
        if(movieHash == null) {
            return -1;
        }
        String[] projection = new String[] {"movieId"};
        String selection = "movieHash=?";
        String[] selectionArgs = {movieHash};
        Cursor cursor = database.query("Movies", projection, selection, selectionArgs, null, null, null);
        int movieId = -1;
        // movieHash has no unique constraint, so if it appears twice the first row the cursor
        // returns is used.
        if(cursor.moveToFirst()) {
            movieId = cursor.getInt(cursor.getColumnIndex(projection[0]));
        }
        cursor.close();
        return movieId;
    }

    /**
     * Adds {@link DbSubtitle} object to list.
     * @param c {@link Cursor} object from which to get DbSubtitle data.
     * @param subtitlesProjection array containing names of columns in subtitle table.
     * @param list list to which to add {@link DbSubtitle} object.
     */
    public final void addSubtitle(Cursor c, String[] subtitlesProjection, List<DbSubtitle> list) {
        String serverId = c.getString(c.getColumnIndex(subtitlesProjection[1]));
        String iso = c.getString(c.getColumnIndex(subtitlesProjection[2]));
        String encoding = c.getString(c.getColumnIndex(subtitlesProjection[3]));
        String fileName = c.getString(c.getColumnIndex(subtitlesProjection[0]));
        // The constructor order (server id, ISO, encoding, file name) differs from the projection
        // order.
        list.add(new DbSubtitle(serverId, iso, encoding, fileName));
    }
}
