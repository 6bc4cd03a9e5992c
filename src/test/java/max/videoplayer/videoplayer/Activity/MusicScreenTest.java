/*
 * Robolectric tests drive the music tab screen through its own views: each test writes short MP3
 * files onto emulated external storage with mp3, which also indexes them through Device.scan, then
 * opens the screen, moves the ViewPager to a tab, waits for that tab's RecyclerView to fill, and
 * clicks rows, popup menus, dialogs and buttons. Playback results are read from the static fields
 * of AdDisplayHelper and the PlayerManager singleton, so every test starts from setUp, which
 * resets the engine and reinstalls Device. The public static helpers (mp3, row, pickMenuItem,
 * clickMenuItem, lastDialog, openMusic, settle) rest on idle and waitFor from VideoFoldersTest to
 * run work the screen posts to the main looper.
 */
package max.videoplayer.videoplayer.Activity;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.rowTexts;
import static app.audio2.VideoFoldersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.AudioPlayer.MaxVideoAddSongPlaylistActivity;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoMusicPlayerReceiver;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoMusicPlayerService;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import max.videoplayer.videoplayer.start.Device;
import app.audio2.VideoFoldersTest;
import model.SongInfo;
import player.AdDisplayHelper;
import player.PlayerManager;
import player.PlayerManagerTest;
import video.favorites.FavoriteDatabase;
import video.favorites.PlaylistDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The music screen, one test per job: tabs and drawer, the Audio, Album,
 * Artist and Folder tabs, favourites, playlists, transport, background playback, the song menu,
 * multi-select, sort and My Creation's audio list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class MusicScreenTest {

    @Before
    public void setUp() {
        // Player state lives in statics shared across tests, so it is reset before each test;
        // otherwise a song playing from an earlier test would change what the next one sees.
        PlayerManagerTest.resetEngine();
        Device.install(RuntimeEnvironment.getApplication());
        // Storage and recording permissions are granted up front so screens that check them go
        // straight to their content.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Writes an MP3 (ID3 title, artist and album, one frame header) of the given length and indexes it. */
    public static File mp3(String relativePath, String title, String artist, String album, int seconds) throws IOException {
        // The path is relative to the external storage root, so "Music/Rock/one.mp3" lands in a
        // Music/Rock folder that mkdirs creates first.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        // ID3v2 frame ids, in the order written: TIT2 holds the title, TPE1 the artist and TALB
        // the album.
        String[][] tags = {{"TIT2", title}, {"TPE1", artist}, {"TALB", album}};
        for (String[] tag : tags) {
            // Text is encoded as ISO-8859-1 to match the encoding byte 0 written before it.
            byte[] text = tag[1].getBytes(StandardCharsets.ISO_8859_1);
            frames.write(tag[0].getBytes(StandardCharsets.ISO_8859_1));
            // A frame's size counts the encoding byte as well as the text, so "Alpha" (5 bytes)
            // gives size 6.
            int size = text.length + 1;
            // The frame header after its id is a 4-byte big-endian size, two zero flag bytes, and
            // then the encoding byte 0; for "Alpha" that is 0,0,0,6,0,0,0.
            frames.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0, 0});
            frames.write(text);
        }
        // tagSize is the length of all three frames; the 10-byte tag header written next is not
        // counted in it.
        int tagSize = frames.size();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The ID3v2.3 header is "ID3", version 3.0 and zero flags, followed by the tag size as
            // four 7-bit (syncsafe) bytes; a tagSize of 200 is written as 0,0,1,72 because 200>>7
            // is 1 and 200&0x7f is 72.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, (byte) ((tagSize >> 21) & 0x7f), (byte) ((tagSize >> 14) & 0x7f),
                    (byte) ((tagSize >> 7) & 0x7f), (byte) (tagSize & 0x7f)});
            frames.writeTo(out);
            // MPEG-1 layer III at 128 kbit/s: 16000 bytes a second.
            out.write(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0});
            // The 4-byte frame header already counts toward the audio, so the zeros make the audio
            // exactly seconds*16000 bytes: 960000 for 60 seconds. The "1:00" total time asserted
            // in the transport test depends on this length.
            out.write(new byte[seconds * 16000 - 4]);
        }
        // Indexing the file is what lets the screen's media queries list it; writing it alone is
        // not enough.
        Device.scan(file.getPath());
        return file;
    }

    /** The shown row of a list whose title is the text. */
    public static View row(RecyclerView list, String title) {
        // Rows are matched by the text of their song-name view.
        return VideoFoldersTest.row(list, title, R.id.inflate_allsong_textsongname);
    }

    /** Opens a row's menu and picks an item of it. */
    public static void pickMenuItem(View row, int itemId) {
        // The popup is posted, so 10 ms of looper time passes before its list is searched.
        row.findViewById(R.id.img_moreicon).performClick();
        idle(10);
        clickMenuItem(itemId);
    }

    /** Picks an item of the popup menu shown last (an androidx menu shows in a list popup). */
    public static void clickMenuItem(int itemId) {
        // Only the most recently shown popup is searched, so a menu must be opened right before an
        // item is picked from it.
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The list sits somewhere inside the popup's content view, so it is found by a recursive
        // search.
        ListView list = findList(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter of a list popup holds the MenuItems, and an item is matched by its id
            // rather than by its position.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // The click goes through performItemClick with no child view; the 100 ms idle
                // afterwards runs whatever the menu handler posts.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle(100);
                return;
            }
        }
        // A missing item fails the test here rather than passing silently.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog a fragment manager shows last. */
    public static Dialog lastDialog(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // Walking from the end of the list returns the DialogFragment added most recently.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment) {
                // getDialog can be null if the dialog has not been created yet; callers idle
                // before calling this.
                return ((DialogFragment) fragments.get(i)).getDialog();
            }
        }
        throw new AssertionError("no dialog");
    }

    public static MaxVideoMusicTabActivity openMusic() {
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // it load its lists.
        MaxVideoMusicTabActivity music = Robolectric.buildActivity(MaxVideoMusicTabActivity.class).setup().get();
        idle(100);
        return music;
    }

    /** Shows a tab and waits for its list (read once the tab's view exists) to have rows. */
    private static RecyclerView tab(MaxVideoMusicTabActivity music, int index, java.util.function.Supplier<RecyclerView> list) throws InterruptedException {
        ((ViewPager) music.findViewById(R.id.viewpager)).setCurrentItem(index);
        idle(100);
        // The wait ends only when the list has an adapter with at least one row, so an empty tab
        // fails inside waitFor.
        waitFor(() -> list.get() != null && list.get().getAdapter() != null && list.get().getAdapter().getItemCount() > 0);
        return list.get();
    }

    /** Runs the frames of a sliding view's animation (Robolectric draws nothing, so it scrolls here). */
    public static void settle(View view) {
        // One hundred rounds of 20 ms run about two seconds of looper time, and each computeScroll
        // moves the sliding view one step toward its end position.
        for (int i = 0; i < 100; i++) {
            idle(20);
            view.computeScroll();
        }
    }

    /**
     * Both songs share a folder, an artist and an album and differ only in title, so the album and
     * folder tabs each show a single entry for them.
     */
    private static ArrayList<File> twoSongs() throws IOException {
        ArrayList<File> files = new ArrayList<>();
        files.add(mp3("Music/Rock/one.mp3", "Alpha", "Band", "First", 60));
        files.add(mp3("Music/Rock/two.mp3", "Beta", "Band", "First", 60));
        return files;
    }

    @Test
    public void screenOpensWithSevenTabsAndTheDrawerOpensOtherScreens() {
        MaxVideoMusicTabActivity music = openMusic();
        ViewPager pager = music.findViewById(R.id.viewpager);
        // The pager has seven pages, Favorite at index 0 and Video at index 6; index 4 is the
        // Audio tab used by most tests below.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("Favorite", pager.getAdapter().getPageTitle(0));
        assertEquals("Video", pager.getAdapter().getPageTitle(6));
        pager.setCurrentItem(4);
        idle(100);
        // currentTab follows the page the pager shows.
        assertEquals(4, music.currentTab);

        music.findViewById(R.id.iv_menu).performClick();
        settle(music.drawerLayout);
        assertTrue(music.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
        ListView drawer = music.findViewById(R.id.nvlistview);
        // Robolectric does not lay the drawer list out by itself, so it is measured and laid out
        // here so that child 1 exists to click.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 2000);
        drawer.getChildAt(1).performClick();
        Intent main = shadowOf(music).getNextStartedActivity();
        assertEquals(MaxVideoMainActivity.class.getName(), main.getComponent().getClassName());
        // Drawer row 1 hands off to the main activity with selectedFragment 1 and finishes the
        // music screen.
        assertEquals(1, main.getIntExtra("selectedFragment", -1));
        assertTrue(music.isFinishing());
    }

    @Test
    public void audioTabPlaysTheListFromTheTappedSongAndTogglesIt() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        RecyclerView list = tab(music, 4, () -> music.audioListFragment.recyclerView);
        // In the default order Beta is listed before Alpha; the sort test reverses this.
        assertEquals(List.of("Beta", "Alpha"), rowTexts(list, R.id.inflate_allsong_textsongname));

        // Tapping a song plays the whole list as the queue (two songs) starting from the tapped
        // one, and its title appears in the bottom bar.
        row(list, "Alpha").performClick();
        assertEquals("Alpha", AdDisplayHelper.currentSong.title);
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
        assertEquals(2, AdDisplayHelper.queue.size());
        assertEquals("Alpha", ((TextView) music.findViewById(R.id.txt_playesongname)).getText().toString());

        // Tapping the row of the song already playing toggles it: first to paused, then back to
        // playing.
        row(list, "Alpha").performClick();
        assertTrue(PlayerManager.getInstance().isPaused);
        row(list, "Alpha").performClick();
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void albumAndArtistRowsOpenTheirSongsWhichPlay() throws Exception {
        twoSongs();
        // A third song with its own artist and album gives the Album and Artist tabs two entries
        // each.
        mp3("Music/Jazz/three.mp3", "Gamma", "Trio", "Second", 60);
        MaxVideoMusicTabActivity music = openMusic();

        RecyclerView albums = tab(music, 2, () -> music.albumFragment.albumsList);
        // An album row opens that album's songs, here Alpha then Beta.
        row(albums, "First").performClick();
        idle(100);
        assertEquals(View.VISIBLE, music.albumFragment.songsList.getVisibility());
        assertEquals(List.of("Alpha", "Beta"), rowTexts(music.albumFragment.songsList, R.id.inflate_allsong_textsongname));
        row(music.albumFragment.songsList, "Beta").performClick();
        assertEquals("Beta", AdDisplayHelper.currentSong.title);
        assertTrue(music.albumFragment.showAlbums());

        RecyclerView artists = tab(music, 3, () -> music.artistFragment.albumsRecycler);
        // An artist row's subtitle counts albums and songs; Trio has one of each.
        assertTrue(rowTexts(artists, R.id.inflate_allsong_textsongArtisName_duration).contains("1 Album | 1 Song"));
        row(artists, "Trio").performClick();
        idle(100);
        row(music.artistFragment.tracksRecycler, "Gamma").performClick();
        assertEquals("Gamma", AdDisplayHelper.currentSong.title);
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void folderTabPlaysAFolderSong() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        RecyclerView folders = tab(music, 5, () -> music.audioFolderFragment.folderList);
        // The folder list is laid out by hand so child 0, the single Music/Rock folder, exists to
        // click.
        folders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 480, 2000);
        folders.getChildAt(0).performClick();
        idle(100);
        row(music.audioFolderFragment.songList, "Beta").performClick();
        assertEquals("Beta", AdDisplayHelper.currentSong.title);
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void heartAddsAndRemovesTheSongAndTheFavoriteTabListsIt() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        row(tab(music, 4, () -> music.audioListFragment.recyclerView), "Beta").performClick();
        // The heart acts on the song playing now, and it is stored by path in FavoriteDatabase.
        music.findViewById(R.id.iv_favorite).performClick();
        FavoriteDatabase favorites = new FavoriteDatabase(music);
        assertTrue(favorites.isFavorite(AdDisplayHelper.currentSong.path));
        assertEquals(List.of("Beta"), rowTexts(tab(music, 0, () -> music.favoriteFragment.recyclerView), R.id.inflate_allsong_textsongname));

        // A second press removes the song, and after an idle the Favorite tab's list is empty.
        music.findViewById(R.id.iv_favorite).performClick();
        assertFalse(favorites.isFavorite(AdDisplayHelper.currentSong.path));
        idle(100);
        assertEquals(0, music.favoriteFragment.songs.size());
    }

    @Test
    public void playlistIsCreatedFilledOpenedPlayedRenamedAndDeleted() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        ((ViewPager) music.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(100);
        // Creating a playlist first asks for a name; confirming it starts the song picker with
        // that name in its intent.
        music.playlistFragment.createPlaylistButton.performClick();
        idle(100);
        Dialog nameDialog = lastDialog(music.playlistFragment.getParentFragmentManager());
        ((EditText) nameDialog.findViewById(R.id.editText)).setText("Road");
        nameDialog.findViewById(R.id.btn_rename).performClick();
        Intent add = shadowOf(music).getNextStartedActivity();
        assertEquals(MaxVideoAddSongPlaylistActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Road", add.getStringExtra("playlistName"));

        // The picker is built from the captured intent so that it receives the playlist name.
        MaxVideoAddSongPlaylistActivity picker = Robolectric.buildActivity(MaxVideoAddSongPlaylistActivity.class, add).setup().get();
        waitFor(() -> picker.songs.size() == 2);
        row(picker.songList, "Alpha").performClick();
        picker.findViewById(R.id.iv_done).performClick();
        assertTrue(picker.isFinishing());

        // onResume is called by hand because the music screen was never paused; afterwards the
        // row's subtitle shows the playlist's one song.
        music.playlistFragment.onResume();
        RecyclerView playlists = music.playlistFragment.playlistRecycler;
        assertEquals(List.of("1"), rowTexts(playlists, R.id.inflate_allsong_textsongArtisName_duration));
        row(playlists, "Road").performClick();
        assertEquals(View.VISIBLE, music.playlistFragment.songsLayout.getVisibility());
        row(music.playlistFragment.songRecycler, "Alpha").performClick();
        assertEquals("Alpha", AdDisplayHelper.currentSong.title);

        // Back leaves the playlist's song list and returns to the list of playlists.
        music.onBackPressed();
        assertEquals(View.VISIBLE, music.playlistFragment.rootLayout.getVisibility());
        // Rename and delete are opened from the row menu, and each one is confirmed in a dialog
        // before PlaylistDatabase changes.
        pickMenuItem(row(playlists, "Road"), R.id.menu_rename);
        Dialog rename = lastDialog(music.playlistFragment.getParentFragmentManager());
        ((EditText) rename.findViewById(R.id.editText)).setText("Trip");
        rename.findViewById(R.id.btn_rename).performClick();
        idle(100);
        assertTrue(new PlaylistDatabase(music).playlistExists("Trip"));

        pickMenuItem(row(playlists, "Trip"), R.id.menu_delete);
        lastDialog(music.playlistFragment.getParentFragmentManager()).findViewById(R.id.btn_delete).performClick();
        idle(100);
        assertFalse(new PlaylistDatabase(music).playlistExists("Trip"));
        assertEquals(0, music.playlistFragment.playlists.size());
    }

    @Test
    public void transportButtonsRepeatShuffleSeekShareAndTheLastSongComeBack() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        row(tab(music, 4, () -> music.audioListFragment.recyclerView), "Beta").performClick();
        PlayerManager engine = PlayerManager.getInstance();

        // The queue runs Beta then Alpha, so next moves from Beta to Alpha and previous comes back
        // to Beta.
        music.findViewById(R.id.bottombar_next).performClick();
        assertEquals("Alpha", AdDisplayHelper.currentSong.title);
        music.findViewById(R.id.bottombar_previous).performClick();
        assertEquals("Beta", AdDisplayHelper.currentSong.title);
        // Pausing shows the bottom-bar play button, and pressing it resumes playback.
        music.findViewById(R.id.iv_sp_pause).performClick();
        assertTrue(engine.isPaused);
        assertEquals(View.VISIBLE, music.findViewById(R.id.bottombar_play).getVisibility());
        music.findViewById(R.id.bottombar_play).performClick();
        assertTrue(engine.mediaPlayer.isPlaying());
        assertEquals("1:00", ((TextView) music.findViewById(R.id.tv_view_song_totle_time)).getText().toString());

        // Repeat mode 1 and shuffle are kept both in PlayerManager statics and in the "DMPlayer"
        // preferences, and shuffle fills a shuffled queue holding both songs.
        music.findViewById(R.id.iv_sp_repeat).performClick();
        music.findViewById(R.id.iv_sp_shuffle).performClick();
        assertEquals(1, PlayerManager.repeat);
        assertTrue(PlayerManager.shuffleEnabled);
        assertEquals(1, AdDisplayHelper.getRepeatMode(music));
        assertTrue(music.getSharedPreferences("DMPlayer", 0).getBoolean("shuffel", false));
        assertEquals(2, AdDisplayHelper.shuffledQueue.size());

        View seek = music.findViewById(R.id.seekbar_view);
        // The seek bar gets a 300 by 48 size and is drawn once, so that touches map onto its
        // width.
        seek.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        seek.layout(0, 0, 300, 48);
        music.seekBar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 48, android.graphics.Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A touch at x=150 on a 300-pixel bar is about the midpoint, or roughly 30000 ms of the
        // 60-second song; the assertion below checks for at least 25000, which leaves room for the
        // bar's padding.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 24, 0));
        // userSeeking is true only between the down and up events, while the user drags.
        assertTrue(music.userSeeking);
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 24, 0));
        assertFalse(music.userSeeking);
        idle(10);
        assertTrue(engine.mediaPlayer.getCurrentPosition() >= 25000);

        music.findViewById(R.id.iv_music_share).performClick();
        Intent share = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // After the song is paused, the screen finished and currentSong cleared, a fresh screen
        // still shows Beta, so the last song is restored from somewhere other than the static
        // field.
        engine.pauseSong(AdDisplayHelper.currentSong);
        music.finish();
        AdDisplayHelper.currentSong = null;
        MaxVideoMusicTabActivity again = openMusic();
        assertEquals("Beta", ((TextView) again.findViewById(R.id.txt_playesongname)).getText().toString());
    }

    @Test
    public void serviceShowsTheNotificationAndTheReceiverAndCallsControlPlayback() throws Exception {
        ArrayList<File> files = twoSongs();
        ArrayList<SongInfo> songs = new ArrayList<>();
        for (File file : files) {
            // The titles here are file names ("one.mp3", "two.mp3"), and the asserts below compare
            // against those.
            songs.add(new SongInfo(1, 1, "Band", file.getName(), file.getPath(), file.getName(), "5000"));
        }
        PlayerManager engine = PlayerManager.getInstance();
        // Starting playback starts the player service, and its intent is captured from the
        // application shadow.
        engine.playList(songs, songs.get(0), 1, -1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MaxVideoMusicPlayerService.class.getName(), started.getComponent().getClassName());
        // The service is built from that intent and given a start command, after which a
        // notification with id 25 is present.
        MaxVideoMusicPlayerService service = Robolectric.buildService(MaxVideoMusicPlayerService.class, started).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(25));

        Context context = RuntimeEnvironment.getApplication();
        MaxVideoMusicPlayerReceiver receiver = new MaxVideoMusicPlayerReceiver();
        // Each custom action string drives one control: pause, play, next, previous, and below,
        // close.
        receiver.onReceive(context, new Intent("max.videoplayer.videoplayer.musicplayer.pause"));
        assertTrue(engine.isPaused);
        receiver.onReceive(context, new Intent("max.videoplayer.videoplayer.musicplayer.play"));
        assertFalse(engine.isPaused);
        receiver.onReceive(context, new Intent("max.videoplayer.videoplayer.musicplayer.next"));
        assertEquals("two.mp3", AdDisplayHelper.currentSong.title);
        receiver.onReceive(context, new Intent("max.videoplayer.videoplayer.musicplayer.previous"));
        assertEquals("one.mp3", AdDisplayHelper.currentSong.title);
        // Headphones being unplugged pause playback, and the media play/pause key resumes it.
        receiver.onReceive(context, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(engine.isPaused);
        receiver.onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertFalse(engine.isPaused);

        // An incoming call pauses playback, and so does losing audio focus after playback is
        // started again.
        service.phoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertTrue(engine.isPaused);
        engine.playSong(AdDisplayHelper.currentSong);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(engine.isPaused);

        // Close releases the media player and clears the current song.
        receiver.onReceive(context, new Intent("max.videoplayer.videoplayer.musicplayer.close"));
        assertNull(engine.mediaPlayer);
        assertNull(AdDisplayHelper.currentSong);
    }

    @Test
    public void songMenuPlaysSetsRingtoneShowsInfoSharesAndDeletes() throws Exception {
        ArrayList<File> files = twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        RecyclerView list = tab(music, 4, () -> music.audioListFragment.recyclerView);

        pickMenuItem(row(list, "Alpha"), R.id.menu_play);
        assertEquals("Alpha", AdDisplayHelper.currentSong.title);

        // With WRITE_SETTINGS denied through AppOps, setting a ringtone opens the system screen
        // for that permission instead.
        android.app.AppOpsManager appOps = music.getSystemService(android.app.AppOpsManager.class);
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), music.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        pickMenuItem(row(list, "Alpha"), R.id.menu_set_as_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(music).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), music.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // Once it is allowed, the default ringtone URI ends with the song's id.
        pickMenuItem(row(list, "Alpha"), R.id.menu_set_as_ringtone);
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(music, RingtoneManager.TYPE_RINGTONE).toString().endsWith("/" + AdDisplayHelper.currentSong.id));

        pickMenuItem(row(list, "Alpha"), R.id.menu_information);
        assertNotNull(lastDialog(music.audioListFragment.getParentFragmentManager()).findViewById(R.id.tv_path));

        pickMenuItem(row(list, "Alpha"), R.id.menu_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(music).getNextStartedActivity().getAction());

        // Delete removes the file as soon as it is confirmed, but the list drops the row only
        // after about a second of looper time and a wait.
        pickMenuItem(row(list, "Beta"), R.id.menu_delete);
        lastDialog(music.audioListFragment.getParentFragmentManager()).findViewById(R.id.btn_delete).performClick();
        assertFalse(files.get(1).exists());
        idle(1100);
        waitFor(() -> music.audioListFragment.audioList.size() == 1);
    }

    @Test
    public void multiSelectSelectsAllSharesAndDeletes() throws Exception {
        ArrayList<File> files = twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        RecyclerView list = tab(music, 4, () -> music.audioListFragment.recyclerView);
        // A long press enters selection mode and shows the selection menu.
        row(list, "Alpha").performLongClick();
        assertTrue(music.audioListFragment.selectionMode);
        assertEquals(View.VISIBLE, music.findViewById(R.id.lv_selectionMenu).getVisibility());

        // Select all picks both songs, so the share carries two streams.
        music.findViewById(R.id.iv_selection_all).performClick();
        music.findViewById(R.id.lv_share).performClick();
        Intent share = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // a copy into the folder the song lives in leaves the song whole
        String rock = files.get(0).getParent();
        long length = files.get(0).length();
        // Copying a file into its own folder is expected to leave it untouched; both fragments'
        // copyFile are tried.
        music.audioListFragment.copyFile(rock, "one.mp3", rock);
        music.audioFolderFragment.copyFile(rock, "one.mp3", rock);
        assertEquals(length, files.get(0).length());

        // Deleting the selection removes both files and, once the work posted after it has run,
        // hides the selection menu.
        music.findViewById(R.id.lv_delete).performClick();
        idle(100);
        lastDialog(music.audioListFragment.getParentFragmentManager()).findViewById(R.id.btn_delete).performClick();
        assertFalse(files.get(0).exists());
        assertFalse(files.get(1).exists());
        idle(1100);
        assertEquals(View.GONE, music.findViewById(R.id.lv_selectionMenu).getVisibility());
    }

    @Test
    public void sortReloadsTheCurrentTabInTheNewOrder() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        RecyclerView list = tab(music, 4, () -> music.audioListFragment.recyclerView);
        assertEquals(List.of("Beta", "Alpha"), rowTexts(list, R.id.inflate_allsong_textsongname));

        // The sort dialog lives in the activity's fragment manager; applying it reloads the Audio
        // tab as Alpha, Beta and stores 1 under "Sortby"/"Sorting".
        music.findViewById(R.id.iv_tint).performClick();
        idle(100);
        Dialog sort = lastDialog(music.getSupportFragmentManager());
        sort.findViewById(R.id.rl_bg_name).performClick();
        sort.findViewById(R.id.rl_bg_dese).performClick();
        sort.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> rowTexts(list, R.id.inflate_allsong_textsongname).equals(List.of("Alpha", "Beta")));
        assertEquals(1, music.getSharedPreferences("Sortby", 0).getInt("Sorting", -1));
    }

    @Test
    public void panelOpensOnlyWithAPlayerAndBackCollapsesIt() throws Exception {
        twoSongs();
        MaxVideoMusicTabActivity music = openMusic();
        // Without a song the panel stays collapsed.
        music.findViewById(R.id.slipannel_open_lv).performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, music.slidingPanel.getPanelState());

        // Once a song plays, the panel expands, shows its top view and starts the visualizer.
        row(tab(music, 4, () -> music.audioListFragment.recyclerView), "Alpha").performClick();
        music.findViewById(R.id.slipannel_open_lv).performClick();
        settle(music.slidingPanel);
        assertTrue(music.panelExpanded);
        assertEquals(View.VISIBLE, music.findViewById(R.id.slidepanelchildtwo_topviewtwo).getVisibility());
        assertTrue(music.visualizer.active);
        // Back collapses an expanded panel instead of finishing the screen.
        music.onBackPressed();
        settle(music.slidingPanel);
        assertFalse(music.panelExpanded);
        assertFalse(music.isFinishing());
    }

    @Test
    public void myCreationAudioTapPlaysTheFileAndOpensTheMusicScreen() throws Exception {
        // The file goes under the app's own directory, where My Creation lists its audio.
        File cut = new File(max.videoplayer.videoplayer.Application.appDirectory, "Music/cut.mp3");
        cut.getParentFile().mkdirs();
        // mp3 writes and indexes the source file; the copy under the app directory is not indexed.
        java.nio.file.Files.copy(mp3("Music/source.mp3", "Cut", "Me", "Mine", 60).toPath(), cut.toPath());
        // Robolectric's metadata retriever returns only what is registered, so a 60000 ms duration
        // is registered for the copy's path.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(cut.getPath())),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        MaxVideoMyCreationActivity creations = Robolectric.buildActivity(MaxVideoMyCreationActivity.class).setup().get();
        creations.findViewById(R.id.rl_audios_mycreation).performClick();
        idle(500);
        RecyclerView list = creations.audioFragment.getView().findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is laid out by hand so its single row exists; tapping it plays the file and
        // opens the music screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();
        assertEquals(cut.getPath(), AdDisplayHelper.currentSong.path);
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
        assertEquals(MaxVideoMusicTabActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }
}
