/*
 * Creates and versions the SQLite file that holds movies, their subtitles and a movie-access log.
 * Android calls onCreate on first open and onUpgrade when the stored version is lower than the
 * version given here.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MaxVideoDatabaseMoviesSqlHelper extends SQLiteOpenHelper {

    public MaxVideoDatabaseMoviesSqlHelper(Context applicationContext) {
        // This is version 2. Raising the number makes Android run onUpgrade on devices that
        // already have the file.
        super(applicationContext, "moviesInfo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL errors are only logged, so a failed create leaves the database without its tables
        // and does not throw.
        try {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Movies (" +
                            "movieId INTEGER PRIMARY KEY, " +
                            "movieHash VARCHAR(255) NOT NULL, " +
                            "lastPosition INTEGER);");

            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Subtitles (" +
                            "subtitleId INTEGER PRIMARY KEY, " +
                            "movieId INTEGER NOT NULL, " +
                            "subtitleServerId VARCHAR(32) NOT NULL, " +
                            "subtitleLanguageISO CHAR(2) NOT NULL, " +
                            "subtitleEncoding VARCHAR(32) NOT NULL, " +
                            "subtitleFileName VARCHAR(512) NOT NULL);");

            // Fresh installs also get MovieAccess here, because onUpgrade does not run for them.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS MovieAccess ( " +
                            "AccessId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "MoviePath VARCHAR(512) NOT NULL, " +
                            "MovieName VARCHAR(256) NOT NULL, " +
                            "LastOpenedTime INTEGER" +
                            ");");
        } catch (SQLException e) {
            Log.e("SQL", "Error at creating database: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database already has Movies and Subtitles, so only MovieAccess is added. IF
        // NOT EXISTS lets this run even when the table is already there.
        if (oldVersion < 2) {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS MovieAccess ( " +
                            "AccessId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "MoviePath VARCHAR(512) NOT NULL, " +
                            "MovieName VARCHAR(256) NOT NULL, " +
                            "LastOpenedTime INTEGER" +
                            ");");
        }
    }

}
