package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * One song of the music screens, as read from the media store or the favourites table, with the
 * play state the music engine writes into it. Kept as plain fields since it is stored as JSON.
 * The duration is held in whole seconds.
 */
public class SongInfo {
    /** Media store id of the song. */
    public int id;
    /** Media store id of its album. */
    public int albumId;
    /** Artist name. */
    public String artist;
    /** Song title. */
    public String title;
    /** Path of the audio file. */
    public String path;
    /** File name as the media store shows it. */
    public String displayName;
    /** Length in whole seconds, as text. */
    public String duration;
    /** Time the file was last changed, in milliseconds. */
    public long modifiedDate;
    /** Album name; empty when unknown. */
    public String album = "";
    /** Whether the song is selected in a list. */
    public boolean selected;
    /** Part of the song played so far, from 0 to 1. */
    public float progress;
    /** Seconds played so far. */
    public int position;

    /** Holds a song; the duration is given in milliseconds and held in whole seconds. */
    public SongInfo(int id, int albumId, String artist, String title, String path, String displayName, String duration) {
        this.id = id;
        this.albumId = albumId;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.displayName = displayName;
        this.duration = toSeconds(duration);
    }

    /** Holds a song with the time its file was last changed; the duration is given in milliseconds. */
    public SongInfo(int id, int albumId, String artist, String title, String path, String displayName, String duration, long modifiedDate) {
        this(id, albumId, artist, title, path, displayName, duration);
        this.modifiedDate = modifiedDate;
    }

    /** Turns a length in milliseconds into whole seconds; text that is no number stays as it is. */
    private static String toSeconds(String milliseconds) {
        try {
            return String.valueOf(Long.parseLong(milliseconds) / 1000);
        } catch (NumberFormatException e) {
            return milliseconds;
        }
    }

    /** Returns the album art of the song's album, or null when it has none. */
    public Bitmap getAlbumArt(Context context) {
        return loadAlbumArt(context, 1);
    }

    /** Returns the album art at a quarter of its size (for notifications), or null when it has none. */
    public Bitmap getSmallAlbumArt(Context context) {
        return loadAlbumArt(context, 4);
    }

    /** Decodes the album art from the media store, scaled down by the given sample size. */
    private Bitmap loadAlbumArt(Context context, int sampleSize) {
        Uri uri = Uri.parse("content://media/external/audio/albumart/" + albumId);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
