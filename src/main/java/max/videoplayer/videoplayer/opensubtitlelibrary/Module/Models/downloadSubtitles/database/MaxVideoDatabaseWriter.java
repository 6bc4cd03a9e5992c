/*
 * Holds a writable SQLite database, and callers insert through its database field directly.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.database.sqlite.SQLiteDatabase;

public class MaxVideoDatabaseWriter {

    public final SQLiteDatabase database;

    public MaxVideoDatabaseWriter(SQLiteDatabase writeableDatabase) {
        this.database = writeableDatabase;
    }
}
