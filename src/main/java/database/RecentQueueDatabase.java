package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The videos the player has opened, in the RecentQueue table of its own RecentQueueDB database:
 * one row per path with the duration in milliseconds, newest row with the highest _id.
 */
public class RecentQueueDatabase extends SQLiteOpenHelper {

    /** Opens (creating when needed) the recent queue database of the app. */
    public RecentQueueDatabase(Context context) {
        super(context, "RecentQueueDB", null, 1);
    }

    /** Creates the RecentQueue table. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE RecentQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, duration TEXT)");
    }

    /** Starts the queue afresh on a new database version. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS RecentQueue");
        onCreate(db);
    }

    /** Deletes every row of the given path. */
    public void deleteEntry(String path) {
        getWritableDatabase().delete("RecentQueue", "path = ?", new String[]{path});
    }
}
