/*
 * Stands in for the device's MediaStore content provider (authority "media") when the app runs
 * under Robolectric, where no such provider exists. One SQLite table holds the files indexed by
 * MediaScannerService; the video, audio, image and file URIs, the audio albums, artists and genres
 * are views over it, so the app's projections, selections, arguments and sort orders are applied by
 * SQLite as on a device. Registered by the start and by tests, never by the app's manifest.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The MediaStore provider stand-in: answers queries, deletes, inserts and updates on
 * content://media/&lt;volume&gt;/... and the scanner's "scan_file" call.
 */
public class MediaStoreProvider extends ContentProvider {
    /** The authority the app's MediaStore URIs use. */
    public static final String AUTHORITY = "media";

    /** media_type values of the files table, as MediaStore.Files.FileColumns has them. */
    public static final int TYPE_NONE = 0, TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;

    private static final int FILES = 1, FILE_ID = 2, IMAGES = 3, IMAGE_ID = 4, AUDIO = 5, AUDIO_ID = 6,
            VIDEO = 7, VIDEO_ID = 8, ALBUMS = 9, ALBUM_ID = 10, ARTISTS = 11, ARTIST_ID = 12, GENRES = 13,
            GENRE_ID = 14, GENRE_MEMBERS = 15, ALBUM_ART = 16, MEDIA_ALBUM_ART = 17;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
        MATCHER.addURI(AUTHORITY, "*/file/#", FILE_ID);
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGE_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/albumart", MEDIA_ALBUM_ART);
        MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUM_ART);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRE_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
    }

    /** The index: one row per scanned file. */
    SQLiteDatabase db;

    /** Indexes paths into db; also reached through call("scan_file"). */
    public MediaScannerService scanner;

    /** Creates the in-memory index: the files table, a table of album/artist/genre ids and the views. */
    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " mime_type TEXT, media_type INTEGER, duration INTEGER, artist TEXT, album TEXT, album_id INTEGER,"
                + " artist_id INTEGER, album_key TEXT, artist_key TEXT, title_key TEXT, is_music INTEGER, year INTEGER,"
                + " genre TEXT, genre_id INTEGER, width INTEGER, height INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, relative_path TEXT, volume_name TEXT DEFAULT 'external_primary')");
        db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT, UNIQUE(kind, name))");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id, album_key,"
                + " NULL AS album_art, MIN(year) AS minyear, MAX(year) AS maxyear, COUNT(*) AS numsongs"
                + " FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                + " WHERE genre IS NOT NULL GROUP BY genre_id");
        db.execSQL("CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio WHERE genre IS NOT NULL");
        scanner = new MediaScannerService(getContext(), db);
        return true;
    }

    /** Picks the table or view and the row filter a URI stands for; null when the URI is not one of ours. */
    private String[] target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case FILES: return new String[]{"files", null};
            case FILE_ID: return new String[]{"files", "_id = " + ContentUris.parseId(uri)};
            case IMAGES: return new String[]{"files", "media_type = " + TYPE_IMAGE};
            case IMAGE_ID: return new String[]{"files", "media_type = " + TYPE_IMAGE + " AND _id = " + ContentUris.parseId(uri)};
            case AUDIO: return new String[]{"files", "media_type = " + TYPE_AUDIO};
            case AUDIO_ID: return new String[]{"files", "media_type = " + TYPE_AUDIO + " AND _id = " + ContentUris.parseId(uri)};
            case VIDEO: return new String[]{"files", "media_type = " + TYPE_VIDEO};
            case VIDEO_ID: return new String[]{"files", "media_type = " + TYPE_VIDEO + " AND _id = " + ContentUris.parseId(uri)};
            case ALBUMS: return new String[]{"albums", null};
            case ALBUM_ID: return new String[]{"albums", "_id = " + ContentUris.parseId(uri)};
            case ARTISTS: return new String[]{"artists", null};
            case ARTIST_ID: return new String[]{"artists", "_id = " + ContentUris.parseId(uri)};
            case GENRES: return new String[]{"genres", null};
            case GENRE_ID: return new String[]{"genres", "_id = " + ContentUris.parseId(uri)};
            case GENRE_MEMBERS: return new String[]{"genre_members", "genre_id = " + Long.parseLong(seg.get(3))};
            default: return null;
        }
    }

    /** Runs the app's query on the URI's table or view; the projection, selection and order go to SQLite. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        if (target == null) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target[0]);
        if (target[1] != null) {
            builder.appendWhere(target[1]);
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Gives the MIME type of a media row, or the directory type of a listing. */
    @Override
    public String getType(Uri uri) {
        String[] target = target(uri);
        if (target == null || target[1] == null || !target[0].equals("files")) {
            return target == null ? null : "vnd.android.cursor.dir/" + target[0];
        }
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Adds a row for values (which hold _data at least), typed by the URI; returns the row's URI. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        if (target == null || !target[0].equals("files")) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        int match = MATCHER.match(uri);
        row.put("media_type", match == IMAGES ? TYPE_IMAGE : match == AUDIO ? TYPE_AUDIO : match == VIDEO ? TYPE_VIDEO : TYPE_NONE);
        long id = db.insert("files", null, row);
        notifyChange(uri);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** Removes the matching rows and, as a device does, the files they index. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        if (target == null || !target[0].equals("files")) {
            return 0;
        }
        String where = where(target[1], selection);
        try (Cursor c = db.query("files", new String[]{"_data"}, where, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        int count = db.delete("files", where, selectionArgs);
        notifyChange(uri);
        return count;
    }

    /** Changes the matching rows' columns to values. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        if (target == null || !target[0].equals("files")) {
            return 0;
        }
        int count = db.update("files", values, where(target[1], selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    /** Joins the URI's row filter and the caller's selection. */
    private static String where(String base, String selection) {
        if (base == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? base : base + " AND (" + selection + ")";
    }

    /** Tells the observers of the media URIs that the index changed. */
    void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Opens the file a media row indexes (players, Glide, shares read it this way). Album art is
     * not extracted, so art URIs answer "not found", as for a track without embedded art.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        if (match == ALBUM_ART || match == MEDIA_ALBUM_ART || target(uri) == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                throw new FileNotFoundException("No row for " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * Answers MediaStore.scanFile (method "scan_file", arg the path), which MediaScannerConnection
     * uses: indexes the path and returns its content URI under Intent.EXTRA_STREAM.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("scan_file".equals(method)) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, scanner.scan(new File(arg)));
            return result;
        }
        return super.call(method, arg, extras);
    }
}
