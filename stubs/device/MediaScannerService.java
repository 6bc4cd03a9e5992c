/*
 * Stands in for the device's media scanner (the part of the media provider that MediaStore.scanFile
 * and MediaScannerConnection reach) when the app runs under Robolectric. It indexes a path into
 * MediaStoreProvider's table: the type from the file's extension; title, artist, album, genre,
 * year, duration and size from MediaMetadataRetriever, with the duration from MediaPlayer when the
 * retriever has none; image sizes from BitmapFactory. Files in hidden or .nomedia folders are
 * indexed as plain files, as a device does, so they stay out of the media lists.
 */
package device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/** Indexes files into the MediaStore stand-in's table and tells its observers. */
public class MediaScannerService {
    private static final String VIDEO = " mp4 m4v 3gp 3g2 mkv webm avi mov flv wmv ts mpg mpeg ";
    private static final String AUDIO = " mp3 m4a aac wav ogg oga opus flac amr awb mid midi wma ";
    private static final String IMAGE = " jpg jpeg png gif webp bmp heic heif ";

    private final Context context;
    private final SQLiteDatabase db;

    /** Makes a scanner that writes into db, the MediaStore stand-in's index. */
    public MediaScannerService(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Indexes a file (or every file under a folder) and returns its content URI; a path that no
     * longer exists loses its row and gives null, as on a device, and so does a path outside the
     * external storage (app-private folders are on no media volume).
     */
    public Uri scan(File file) {
        if (!file.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return null;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scan(child);
                }
            }
            return null;
        }
        String path = file.getAbsolutePath();
        if (!file.exists()) {
            db.delete("files", "_data = ?", new String[]{path});
            context.getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
            return null;
        }
        String name = file.getName();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        int type = hidden(file) ? MediaStoreProvider.TYPE_NONE
                : VIDEO.contains(" " + extension + " ") ? MediaStoreProvider.TYPE_VIDEO
                : AUDIO.contains(" " + extension + " ") ? MediaStoreProvider.TYPE_AUDIO
                : IMAGE.contains(" " + extension + " ") ? MediaStoreProvider.TYPE_IMAGE : MediaStoreProvider.TYPE_NONE;
        File parent = file.getParentFile();
        String kind = type == MediaStoreProvider.TYPE_VIDEO ? "video" : type == MediaStoreProvider.TYPE_AUDIO ? "audio"
                : type == MediaStoreProvider.TYPE_IMAGE ? "image" : null;

        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        row.put("mime_type", kind == null ? "application/octet-stream"
                : (kind + "/" + (extension.equals("jpg") ? "jpeg" : extension.equals("mp3") ? "mpeg" : extension)));
        row.put("media_type", type);
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        if (type == MediaStoreProvider.TYPE_VIDEO || type == MediaStoreProvider.TYPE_AUDIO) {
            readMetadata(path, row);
        } else if (type == MediaStoreProvider.TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            row.put("width", options.outWidth);
            row.put("height", options.outHeight);
        }
        if (type == MediaStoreProvider.TYPE_AUDIO) {
            String artist = row.getAsString("artist") != null ? row.getAsString("artist") : MediaStore.UNKNOWN_STRING;
            String album = row.getAsString("album") != null ? row.getAsString("album") : parent.getName();
            row.put("artist", artist);
            row.put("album", album);
            row.put("artist_id", nameId("artist", artist));
            row.put("album_id", nameId("album", album + "\n" + artist));
            row.put("artist_key", artist.toLowerCase(Locale.ROOT));
            row.put("album_key", album.toLowerCase(Locale.ROOT));
            row.put("is_music", 1);
            if (row.getAsString("genre") != null) {
                row.put("genre_id", nameId("genre", row.getAsString("genre")));
            }
        }
        row.put("title_key", row.getAsString("title").toLowerCase(Locale.ROOT));

        long id;
        try (Cursor c = db.query("files", new String[]{"_id"}, "_data = ?", new String[]{path}, null, null, null)) {
            id = c.moveToFirst() ? c.getLong(0) : -1;
        }
        if (id < 0) {
            row.put("date_added", System.currentTimeMillis() / 1000);
            id = db.insert("files", null, row);
        } else {
            db.update("files", row, "_id = ?", new String[]{String.valueOf(id)});
        }
        Uri uri = Uri.parse("content://media/external/" + (kind == null ? "file" : kind.equals("image") ? "images/media" : kind + "/media") + "/" + id);
        context.getContentResolver().notifyChange(uri, null);
        return uri;
    }

    /** True when the file lies in a folder whose name starts with a dot or that holds a .nomedia file. */
    private static boolean hidden(File file) {
        for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
            if (dir.getName().startsWith(".") || new File(dir, ".nomedia").exists()) {
                return true;
            }
        }
        return file.getName().startsWith(".");
    }

    /** Fills the tag columns and the duration from the media framework. */
    private static void readMetadata(String path, ContentValues row) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            putIfSet(row, "title", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            putIfSet(row, "artist", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            putIfSet(row, "album", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            putIfSet(row, "genre", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
            putIfSet(row, "year", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
            putIfSet(row, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            putIfSet(row, "width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            putIfSet(row, "height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            // unreadable media keeps the file columns only
        }
        if (row.get("duration") == null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                row.put("duration", player.getDuration());
            } catch (Exception e) {
                // no duration known
            }
            player.release();
        }
    }

    /** Puts a value that the retriever knows. */
    private static void putIfSet(ContentValues row, String column, String value) {
        if (value != null && !value.isEmpty()) {
            row.put(column, value);
        }
    }

    /** Gives the stable id of an album, artist or genre name, making one on first sight. */
    private long nameId(String kind, String name) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("name", name);
        db.insertWithOnConflict("names", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.query("names", new String[]{"_id"}, "kind = ? AND name = ?", new String[]{kind, name}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
