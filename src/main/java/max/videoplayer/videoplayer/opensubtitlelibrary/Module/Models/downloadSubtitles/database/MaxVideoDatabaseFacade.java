/*
 * Reads and writes the per-movie subtitle records kept by MaxVideoDatabaseMoviesSqlHelper, through
 * the application's shared database helper. getMovieInfo finds the movie's row by hash to get its
 * saved playback position and id, then collects the Subtitles rows that carry that id.
 * saveSubtitle looks up the same id and inserts one Subtitles row. Both use the movieId returned
 * by MaxVideoDatabaseReader.getMovieId, so a subtitle is linked to a movie only through its hash.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoDbSubtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoMovieInformationExtractor;

public class MaxVideoDatabaseFacade {

    public MaxVideoMovieInfoDb getMovieInfo(String movieHash)
    {
        // The extractor bundles the reader and the hash, and the later steps read both back from
        // it and fill in its position and subtitle fields.
        MaxVideoMovieInformationExtractor extractor = new MaxVideoMovieInformationExtractor(new MaxVideoDatabaseReader(Application.databaseHelper.getReadableDatabase()), movieHash);

        MaxVideoDatabaseReader positionReader = extractor.databaseReader;
        String extractedHash = extractor.movieHash;
        // If the hash is null or no Movies row matches it, the position stays -1.
        int lastPosition = -1;
        if (extractedHash != null) {
            String[] positionProjection = { "lastPosition" };
            String[] positionArgs = { extractedHash };
            Cursor queryPosition = positionReader.database.query("Movies", positionProjection, "movieHash=?", positionArgs, null, null, null);
            if (queryPosition.moveToFirst())
                lastPosition = queryPosition.getInt(queryPosition.getColumnIndex(positionProjection[0]));
            queryPosition.close();
        }
        extractor.lastPosition = lastPosition;

        MaxVideoDatabaseReader subtitleReader = extractor.databaseReader;
        // Selection arguments must be strings, so the id is converted here. When the hash is
        // unknown, the query uses "-1".
        String movieId = String.valueOf(subtitleReader.getMovieId(extractor.movieHash));
        String[] subtitleProjection = { "subtitleFileName", "subtitleServerId", "subtitleLanguageISO", "subtitleEncoding" };
        String[] subtitleArgs = { movieId };
        Cursor querySubtitles = subtitleReader.database.query("Subtitles", subtitleProjection, "movieId=?", subtitleArgs, null, null, null);
        ArrayList<MaxVideoDbSubtitle> subtitles = new ArrayList<>();
        if (querySubtitles.moveToFirst()) {
            do {
                // Each call reads the cursor's current row, so the do/while loop advances the
                // cursor once per subtitle.
                subtitleReader.addSubtitle(querySubtitles, subtitleProjection, subtitles);
            } while (querySubtitles.moveToNext());
        }
        querySubtitles.close();
        extractor.subtitles = subtitles;

        return new MaxVideoMovieInfoDb(extractor.movieHash, extractor.lastPosition, subtitles);
    }

    public void saveSubtitle(Subtitle subtitle, String movieHash)
    {
        MaxVideoDatabaseWriter databaseWriter = new MaxVideoDatabaseWriter(Application.databaseHelper.getWritableDatabase());
        MaxVideoDatabaseReader databaseReader = new MaxVideoDatabaseReader(Application.databaseHelper.getReadableDatabase());
        // getMovieId returns -1 for a null or unknown hash, and that value is stored as is in the
        // inserted row.
        int movieId = databaseReader.getMovieId(movieHash);

        ContentValues values = new ContentValues();
        // Each Subtitle field goes into the column named here, and getMovieInfo reads these same
        // four columns back.
        values.put("movieId", movieId);
        values.put("subtitleFileName", subtitle.fileFormat);
        values.put("subtitleServerId", subtitle.subtitleId);
        values.put("subtitleLanguageISO", subtitle.languageName);
        values.put("subtitleEncoding", subtitle.downloadLink);

        databaseWriter.database.insert("Subtitles", null, values);
    }
}
