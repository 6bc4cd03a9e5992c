/*
 * Keeps a list of favorite media files in the SQLite table FavoritePlay, inside the database
 * "VideoPlayerDB" at schema version 2. loadFavorites picks a row order from
 * Application.getSortOrder and turns each row into a SongInfo. While it reads, it calls
 * removeFavorite to delete rows whose file no longer exists on disk, so loading can change the
 * table. toggleFavorite asks isFavorite whether the path is already stored, then either deletes it
 * or inserts a new row. Every method gets its handle through getWritableDatabase, so they all
 * share the one database this helper opens.
 */
package video.favorites;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import model.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import max.videoplayer.videoplayer.Application;
import app.util.ViewUtils;

public class FavoriteDatabase extends SQLiteOpenHelper {
    public FavoriteDatabase(Context context) {
        // The version number 2 is passed to SQLiteOpenHelper; opening a database stored under
        // another version runs onUpgrade, which throws away every saved favorite.
        super(context, "VideoPlayerDB", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The path column is not unique, so only toggleFavorite's isFavorite check stops
            // duplicate rows. The AUTOINCREMENT _id records the order in which rows were added,
            // and sort orders 4 and the default use it. Duration and audioProgress are stored as
            // TEXT.
            db.execSQL("CREATE TABLE FavoritePlay (_id INTEGER PRIMARY KEY AUTOINCREMENT,favoriteId INTEGER NOT NULL,album_id INTEGER NOT NULL,artist TEXT NOT NULL,title TEXT NOT NULL,display_name TEXT NOT NULL,duration TEXT NOT NULL,path TEXT NOT NULL,audioProgress TEXT NOT NULL,audioProgressSec INTEGER NOT NULL,modifiedDate INTEGER NOT NULL );");
        } catch (SQLException e) {
            // If creation fails, the error is only printed and no table exists; later queries then
            // throw inside their own try blocks, and loadFavorites returns an empty list.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any version change drops the table and recreates it empty instead of migrating the
            // rows.
            db.execSQL("DROP TABLE IF EXISTS FavoritePlay");
            onCreate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Entries whose file no longer exists are removed from the table while loading.
    public ArrayList<SongInfo> loadFavorites(Activity activity) {
        ArrayList<SongInfo> arrayList = new ArrayList<>();
        // Order by value: 0 is title descending and 1 is title ascending, both done in SQL. 2 is
        // modifiedDate newest first and 3 is modifiedDate oldest first, both sorted in Java. 4 is
        // _id descending, and any other value is _id ascending.
        int sortOrder = Application.getSortOrder(activity);
        if (sortOrder == 0) {
            try {
                // removeFavorite writes to this same database from inside the loop while this
                // cursor is still open.
                Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay ORDER BY title DESC", null);
                if (cursor == null) {
                    return arrayList;
                }
                while (cursor.moveToNext()) {
                    try {
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        File file = new File(path);
                        // A row whose file is gone is deleted at once and left out of the result,
                        // so each load also prunes the table.
                        if (file.exists()) {
                            long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                            long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                            String artist = cursor.getString(cursor.getColumnIndex("artist"));
                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                            String duration = cursor.getString(cursor.getColumnIndex("duration"));
                            long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                            // The stored duration text is parsed and multiplied by 1000, so "245"
                            // becomes "245000". Text that is not a number throws
                            // NumberFormatException; the inner catch then skips the row, but the
                            // row stays in the table.
                            String durationText = "" + (Long.parseLong(duration) * 1000);
                            // favoriteId and album_id are read as long and cast to int, so a value
                            // outside the int range wraps around.
                            arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                        } else {
                            removeFavorite(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                return arrayList;
            } catch (Exception e) {
                // Returns whatever rows were collected before the failure, which may be an empty
                // list.
                e.printStackTrace();
                return arrayList;
            }
        } else if (sortOrder == 1) {
            try {
                // Same loading steps as the title-descending branch, with only the SQL order
                // reversed.
                Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay ORDER BY title ASC", null);
                if (cursor == null) {
                    return arrayList;
                }
                while (cursor.moveToNext()) {
                    try {
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        File file = new File(path);
                        if (file.exists()) {
                            long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                            long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                            String artist = cursor.getString(cursor.getColumnIndex("artist"));
                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                            String duration = cursor.getString(cursor.getColumnIndex("duration"));
                            long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                            String durationText = "" + (Long.parseLong(duration) * 1000);
                            arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                        } else {
                            removeFavorite(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                return arrayList;
            } catch (Exception e) {
                e.printStackTrace();
                return arrayList;
            }
        } else {
            // To reach here, sortOrder is already neither 0 nor 1; the negated tests below route
            // 2, 3 and 4 to their branches and everything else to _id ascending.
            if (sortOrder != 2) {
                if (sortOrder != 3) {
                    if (sortOrder != 4) {
                        try {
                            // Ascending _id gives the order in which favorites were added, oldest
                            // addition first.
                            Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay ORDER BY _id ASC", null);
                            if (cursor == null) {
                                return arrayList;
                            }
                            while (cursor.moveToNext()) {
                                try {
                                    String path = cursor.getString(cursor.getColumnIndex("path"));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                                        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                        String artist = cursor.getString(cursor.getColumnIndex("artist"));
                                        String title = cursor.getString(cursor.getColumnIndex("title"));
                                        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                                        String duration = cursor.getString(cursor.getColumnIndex("duration"));
                                        long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                                        String durationText = "" + (Long.parseLong(duration) * 1000);
                                        arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                                    } else {
                                        removeFavorite(path);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.close();
                            return arrayList;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return arrayList;
                        }
                    } else {
                        try {
                            // Sort order 4: descending _id puts the most recently added favorite
                            // first.
                            Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay ORDER BY _id DESC", null);
                            if (cursor == null) {
                                return arrayList;
                            }
                            while (cursor.moveToNext()) {
                                try {
                                    String path = cursor.getString(cursor.getColumnIndex("path"));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                                        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                        String artist = cursor.getString(cursor.getColumnIndex("artist"));
                                        String title = cursor.getString(cursor.getColumnIndex("title"));
                                        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                                        String duration = cursor.getString(cursor.getColumnIndex("duration"));
                                        long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                                        String durationText = "" + (Long.parseLong(duration) * 1000);
                                        arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                                    } else {
                                        removeFavorite(path);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.close();
                            return arrayList;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return arrayList;
                        }
                    }
                } else {
                    try {
                        // Sort order 3 reads the rows unordered, because the order comes from the
                        // date sort after the loop.
                        Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay", null);
                        // A null cursor is passed over quietly and leaves the list empty, and the
                        // sort then does nothing.
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                try {
                                    String path = cursor.getString(cursor.getColumnIndex("path"));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                                        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                        String artist = cursor.getString(cursor.getColumnIndex("artist"));
                                        String title = cursor.getString(cursor.getColumnIndex("title"));
                                        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                                        String duration = cursor.getString(cursor.getColumnIndex("duration"));
                                        long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                                        String durationText = "" + (Long.parseLong(duration) * 1000);
                                        arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                                    } else {
                                        removeFavorite(path);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ascending by date
                    Collections.sort(arrayList, new Comparator<SongInfo>() {
                        @Override
                        public int compare(SongInfo first, SongInfo second) {
                            long date = first.modifiedDate;
                            long otherDate = second.modifiedDate;
                            // Compares by hand instead of subtracting the longs and casting to
                            // int, which could overflow. Example: dates 100 and 200 give -1, so
                            // 100 comes first.
                            if (date < otherDate) {
                                return -1;
                            }
                            return date == otherDate ? 0 : 1;
                        }
                    });
                    // This early return keeps sort order 3 from falling through to the descending
                    // sort below.
                    return arrayList;
                }
            } else {
                try {
                    // Sort order 2 loads the rows unordered; the descending date sort after this
                    // block sets their final order.
                    Cursor cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay", null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            try {
                                String path = cursor.getString(cursor.getColumnIndex("path"));
                                File file = new File(path);
                                if (file.exists()) {
                                    long favoriteId = cursor.getLong(cursor.getColumnIndex("favoriteId"));
                                    long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                                    String title = cursor.getString(cursor.getColumnIndex("title"));
                                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                                    long modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                                    String durationText = "" + (Long.parseLong(duration) * 1000);
                                    arrayList.add(new SongInfo((int) favoriteId, (int) albumId, artist, title, path, displayName, durationText, modifiedDate));
                                } else {
                                    removeFavorite(path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Descending by date
            Collections.sort(arrayList, new Comparator<SongInfo>() {
                @Override
                public int compare(SongInfo first, SongInfo second) {
                    long date = second.modifiedDate;
                    long otherDate = first.modifiedDate;
                    if (date < otherDate) {
                        return -1;
                    }
                    return date == otherDate ? 0 : 1;
                }
            });
            return arrayList;
        }
    }

    /**
     * Returns the new state: false after a removal, true after an insert attempt. An insert
     * failure is only printed, so true does not prove that a row was written.
     */
    public boolean toggleFavorite(SongInfo songInfo) {
        if (isFavorite(songInfo.path)) {
            // Deletes every row with this path, duplicates included.
            getWritableDatabase().delete("FavoritePlay", "path = ? ", new String[]{songInfo.path});
            return false;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("favoriteId", Integer.valueOf(songInfo.id));
            contentValues.put("album_id", Integer.valueOf(songInfo.albumId));
            contentValues.put("artist", songInfo.artist);
            contentValues.put("title", songInfo.title);
            contentValues.put("display_name", songInfo.displayName);
            contentValues.put("duration", songInfo.duration);
            contentValues.put("path", songInfo.path);
            // audioProgressSec is an INTEGER column but receives a string; SQLite type affinity
            // stores numeric text as an integer.
            contentValues.put("audioProgress", "" + songInfo.progress);
            contentValues.put("audioProgressSec", "" + songInfo.position);
            // The date comes from the file on disk at toggle time, not from SongInfo.
            // File.lastModified returns 0 for a missing file, which puts such an entry at the old
            // end of the date sorts.
            contentValues.put("modifiedDate", Long.valueOf(new File(songInfo.path).lastModified()));
            try {
                // The inner catch handles insert errors. The outer catch handles errors from
                // building the ContentValues, such as reading a field or File.lastModified.
                getWritableDatabase().insert("FavoritePlay", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Errors from building the values are logged under the tag "XML:", and toggleFavorite
            // still returns true.
            Log.e("XML:", e.toString());
        }
        return true;
    }

    /**
     * True when at least one row stores exactly this path. Any query error yields false, which
     * makes toggleFavorite try an insert.
     */
    public boolean isFavorite(String path) {
        Cursor cursor = null;
        try {
            // The path is bound as a parameter, so quotes or other special characters in a file
            // name cannot change the SQL.
            cursor = getWritableDatabase().rawQuery("Select * from FavoritePlay where path = ?", new String[]{path});
            // The cursor is closed on each path through this method, including the exception path,
            // before the result is returned.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the delete removed at least one row; with two duplicate rows, delete returns 2 and
     * the result is still true. An unknown path gives 0 and false.
     */
    public boolean removeFavorite(String path) {
        boolean removed = true;
        if (getWritableDatabase().delete("FavoritePlay", "path = ?", new String[]{path}) <= 0) {
            removed = false;
        }
        return removed;
    }
}
