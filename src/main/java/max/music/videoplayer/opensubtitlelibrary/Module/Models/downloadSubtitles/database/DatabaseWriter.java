package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the writable database used for inserting new movie-related entries.
 */
public class DatabaseWriter {

    /**
     * Callers insert through this field directly; the class holds no other state.
     */
    public final SQLiteDatabase database;

    public DatabaseWriter(SQLiteDatabase database) {
        this.database = database;
    }

}
