/*
 * Creates and migrates the SQLite file moviesInfo.db at schema version 2. Movies stores a movie
 * hash and last playback position, and Subtitles links subtitle records to a movie by movieId.
 * MovieAccess records opened movie paths, names and times. On a fresh install onCreate builds all
 * three tables; onUpgrade adds only MovieAccess for databases older than version 2.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseMoviesSqlHelper extends SQLiteOpenHelper {
    public DatabaseMoviesSqlHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, "moviesInfo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Movies (movieId INTEGER PRIMARY KEY, movieHash VARCHAR(255) NOT NULL, lastPosition INTEGER);");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Subtitles (subtitleId INTEGER PRIMARY KEY, movieId INTEGER NOT NULL, subtitleServerId VARCHAR(32) NOT NULL, subtitleLanguageISO CHAR(2) NOT NULL, subtitleEncoding VARCHAR(32) NOT NULL, subtitleFileName VARCHAR(512) NOT NULL);");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MovieAccess ( AccessId INTEGER PRIMARY KEY AUTOINCREMENT, MoviePath VARCHAR(512) NOT NULL, MovieName VARCHAR(256) NOT NULL, LastOpenedTime INTEGER);");
        }
        catch(SQLException ex) {
            // A failed statement skips the statements after it, and the error is only logged, so
            // the database can open with tables missing.
            Log.e("SQL", "Error at creating database: " + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // This MovieAccess definition must match the one in onCreate. IF NOT EXISTS makes
        // rerunning it harmless.
        if(oldVersion < 2) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MovieAccess ( AccessId INTEGER PRIMARY KEY AUTOINCREMENT, MoviePath VARCHAR(512) NOT NULL, MovieName VARCHAR(256) NOT NULL, LastOpenedTime INTEGER);");
        }
    }
}
