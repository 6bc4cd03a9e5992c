package video.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.SongInfo;

/**
 * Playlists in their own PlaylistDB database: the PlayLists table holds each playlist's name, the
 * PlaylistAudios table one row per song of a playlist, with what is needed to rebuild the song.
 */
public class PlaylistDatabase extends SQLiteOpenHelper {

    /**
     * Opens (and on first use creates) the playlist database.
     */
    public PlaylistDatabase(Context context) {
        super(context, "PlaylistDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PlayLists (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlistname TEXT NOT NULL, playlistaudiocount INTEGER);");
        db.execSQL("CREATE TABLE PlaylistAudios (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlistId INTEGER NOT NULL, songId INTEGER, album_id INTEGER, artist TEXT, title TEXT, display_name TEXT, duration TEXT, path TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns whether a playlist of this name exists.
     */
    public boolean playlistExists(String name) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id FROM PlayLists WHERE playlistname = ?", new String[]{name})) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * Returns how many songs the playlist holds.
     */
    public int getSongCount(int playlistId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM PlaylistAudios WHERE playlistId = ?", new String[]{String.valueOf(playlistId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Returns the playlist's songs in the order they were added.
     */
    public ArrayList<SongInfo> getPlaylistSongs(int playlistId) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM PlaylistAudios WHERE playlistId = ? ORDER BY _id", new String[]{String.valueOf(playlistId)})) {
            while (cursor.moveToNext()) {
                // The duration is stored in seconds and handed back in milliseconds, as SongInfo
                // takes it.
                String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                try {
                    duration = String.valueOf(Long.parseLong(duration) * 1000);
                } catch (NumberFormatException e) {
                    // Kept as it is; SongInfo keeps text that is no number.
                }
                songs.add(new SongInfo(cursor.getInt(cursor.getColumnIndexOrThrow("songId")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("album_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("artist")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("display_name")),
                        duration));
            }
        }
        return songs;
    }

    /**
     * Adds the song at the end of the playlist.
     */
    public void addSongToPlaylist(SongInfo song, int playlistId) {
        ContentValues values = new ContentValues();
        values.put("playlistId", playlistId);
        values.put("songId", song.id);
        values.put("album_id", song.albumId);
        values.put("artist", song.artist);
        values.put("title", song.title);
        values.put("display_name", song.displayName);
        values.put("duration", song.duration);
        values.put("path", song.path);
        getWritableDatabase().insert("PlaylistAudios", null, values);
    }
}
