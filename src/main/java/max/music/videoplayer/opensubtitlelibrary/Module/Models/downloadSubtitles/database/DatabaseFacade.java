package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import max.music.videoplayer.Application;
import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.DbSubtitle;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.MovieInformationExtractor;

/**
 * Facade class for getting access to database functionality.
 */
public class DatabaseFacade {

    /**
     * Returns information for movie specified via {@link String} object.
     * @param movieHash {@link String} object specifying movie hash.
     * @return {@link MovieInfoDb} object containing movie info. If no movie specified in
     * <code>movieHash</code> parameter was found in database, the last position is -1 and the subtitle list is empty.
     */
    public MovieInfoDb getMovieInfo(String movieHash) {
        SQLiteDatabase readableDatabase = Application.moviesDbHelper.getReadableDatabase();
        MovieInformationExtractor extractor = new MovieInformationExtractor(new DatabaseReader(readableDatabase), movieHash);

        // Stays -1 when the hash is null or no Movies row matches it.
        int lastPosition = -1;
        if (movieHash != null) {
            String[] projection = {"lastPosition"};
            Cursor cursor = readableDatabase.query("Movies", projection, "movieHash=?", new String[]{movieHash}, null, null, null);
            if (cursor.moveToFirst()) {
                lastPosition = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }
        extractor.lastPosition = lastPosition;

        DatabaseReader reader = extractor.databaseReader;
        // Subtitles are keyed by Movies.movieId, not by hash. An unknown or null hash gives the
        // string "-1" here.
        String movieId = String.valueOf(reader.getMovieId(extractor.movieHash));
        String[] subtitlesProjection = {"subtitleFileName", "subtitleServerId", "subtitleLanguageISO", "subtitleEncoding"};
        String[] selectionArgs = {movieId};
        // The column order is a contract with addSubtitle, which reads by index: 0 file name, 1
        // server id, 2 language, 3 encoding.
        Cursor cursor = reader.database.query("Subtitles", subtitlesProjection, "movieId=?", selectionArgs, null, null, null);
        ArrayList<DbSubtitle> subtitles = new ArrayList<>();
        // moveToFirst is false on an empty result, so the list stays empty and no row is read.
        if (cursor.moveToFirst()) {
            do {
                reader.addSubtitle(cursor, subtitlesProjection, subtitles);
            } while (cursor.moveToNext());
        }
        cursor.close();
        extractor.subtitles = subtitles;
        return new MovieInfoDb(extractor.movieHash, extractor.lastPosition, subtitles);
    }

    /**
     * Inserts subtitle data into database.
     * @param subtitle subtitle to insert
     * @param movieHash hash of movie for which to insert subtitle
     */
    public void insertSubtitle(Subtitle subtitle, String movieHash) {
        DatabaseWriter writer = new DatabaseWriter(Application.moviesDbHelper.getWritableDatabase());
        DatabaseReader reader = new DatabaseReader(Application.moviesDbHelper.getReadableDatabase());
        // This is -1 when the hash has no Movies row or is null. The Subtitles row is still
        // inserted with that id.
        int movieId = reader.getMovieId(movieHash);
        ContentValues values = new ContentValues();
        values.put("movieId", Integer.valueOf(movieId));
        values.put("subtitleFileName", subtitle.fileName);
        values.put("subtitleServerId", subtitle.serverId);
        values.put("subtitleLanguageISO", subtitle.languageIso);
        values.put("subtitleEncoding", subtitle.encoding);
        writer.database.insert("Subtitles", null, values);
    }

}
