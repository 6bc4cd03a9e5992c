/*
 * Robolectric tests for the playlist and favourites databases, using files written by
 * PlayerManagerTest.wav so that every stored path exists on the device. Playlist rows are inserted
 * and deleted with direct SQL, and the class's own methods are used to add songs, count them and
 * read them back.
 */
package video.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import java.io.File;
import java.util.ArrayList;

import model.SongInfo;
import player.PlayerManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The favourites and playlist tables: what goes in comes back as the same song (duration in
 * seconds), removals and the two databases living side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDatabasesTest {

    private static SongInfo song(int id, File file) {
        // Duration is given as "245000"; the tests expect "245" back, i.e. milliseconds stored or
        // read back as seconds.
        return new SongInfo(id, 7, "Artist", "Song " + id, file.getPath(), file.getName(), "245000");
    }

    @Test
    public void playlistSongsComeBackInOrderWithTheirDuration() throws Exception {
        PlaylistDatabase db = new PlaylistDatabase(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("playlistname", "Road");
        // The playlist is inserted directly into the PlayLists table; insert returns the row id,
        // which the test then uses as the playlist id.
        long id = db.getWritableDatabase().insert("PlayLists", null, values);
        assertTrue(db.playlistExists("Road"));
        assertFalse(db.playlistExists("Other"));

        SongInfo first = song(5, PlayerManagerTest.wav("Music/a.wav", 1));
        SongInfo second = song(6, PlayerManagerTest.wav("Music/b.wav", 1));
        // The second song is added first and comes back first, so getPlaylistSongs keeps insertion
        // order.
        db.addSongToPlaylist(second, (int) id);
        db.addSongToPlaylist(first, (int) id);
        assertEquals(2, db.getSongCount((int) id));
        // An id with no rows counts as zero rather than failing.
        assertEquals(0, db.getSongCount((int) id + 1));

        ArrayList<SongInfo> songs = db.getPlaylistSongs((int) id);
        assertEquals("Song 6", songs.get(0).title);
        assertEquals("Song 5", songs.get(1).title);
        assertEquals(5, songs.get(1).id);
        assertEquals(7, songs.get(1).albumId);
        assertEquals("245", songs.get(1).duration);
        assertEquals(first.path, songs.get(1).path);

        // The row is removed only when both the playlist id and the path match.
        db.getWritableDatabase().delete("PlaylistAudios", "playlistId =? AND path =?", new String[]{String.valueOf(id), first.path});
        assertEquals(1, db.getSongCount((int) id));
    }

    @Test
    public void favouritesToggleAndDropSongsWhoseFileIsGone() throws Exception {
        // FavoriteDatabase is built from a started Activity, which loadFavorites also takes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FavoriteDatabase favorites = new FavoriteDatabase(activity);
        File kept = PlayerManagerTest.wav("Music/kept.wav", 1);
        File gone = PlayerManagerTest.wav("Music/gone.wav", 1);
        // toggleFavorite returns true when it adds a song.
        assertTrue(favorites.toggleFavorite(song(1, kept)));
        assertTrue(favorites.toggleFavorite(song(2, gone)));
        assertTrue(favorites.isFavorite(kept.getPath()));
        // The playlist database is a file of its own, so both sets of tables exist.
        assertEquals(0, new PlaylistDatabase(activity).getSongCount(1));

        // The file is deleted after it was saved; loadFavorites skips it, and isFavorite is false
        // for it afterwards.
        assertTrue(gone.delete());
        ArrayList<SongInfo> loaded = favorites.loadFavorites(activity);
        assertEquals(1, loaded.size());
        assertEquals("245", loaded.get(0).duration);
        assertFalse(favorites.isFavorite(gone.getPath()));

        // Toggling a saved song removes it and returns false; removeFavorite on the already
        // removed path then also returns false.
        assertFalse(favorites.toggleFavorite(song(1, kept)));
        assertFalse(favorites.removeFavorite(kept.getPath()));
        assertFalse(favorites.isFavorite(kept.getPath()));
    }
}
