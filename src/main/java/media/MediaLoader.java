package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.SongInfo;

/**
 * Loads the songs of one album or one artist from the media store and hands them to the listener
 * set last.
 */
public class MediaLoader {
    private static final MediaLoader instance = new MediaLoader();

    /**
     * Receives the songs of the next load; each caller sets it just before loading.
     */
    public static LoadListener listener;

    /**
     * What the id of a load stands for.
     */
    public enum QueryType {
        /**
         * An album id.
         */
        Album,
        /**
         * An artist id.
         */
        Artis
    }

    /**
     * Receives the loaded songs.
     */
    public interface LoadListener {
        /**
         * Called with the songs found, in title order; the list is empty when there are none.
         */
        void onSongsLoaded(ArrayList<SongInfo> songs);
    }

    /**
     * Returns the one loader of the process.
     */
    public static MediaLoader getInstance() {
        return instance;
    }

    /**
     * Queries the songs of the album or artist with this id and passes them to the listener. The
     * text argument is passed empty by every caller and not used.
     */
    public void load(Context context, long id, QueryType type, String filter) {
        String column = type == QueryType.Album ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media.ARTIST_ID;
        ArrayList<SongInfo> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                column + " = ?", new String[]{String.valueOf(id)}, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new SongInfo((int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                        (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))));
            }
            cursor.close();
        }
        if (listener != null) {
            listener.onSongsLoaded(songs);
        }
    }
}
