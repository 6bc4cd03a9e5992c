/*
 * Robolectric tests for the features around playback: the equalizer screen and its effects, the
 * visualizer drawing, music search, adding songs to a playlist, and the value rule of the circular
 * dial. The Device shadows stand in for media scanning and the equalizer effect. setUp resets the
 * shared PlayerManager engine, then writes the same three mp3 files, so every test sees the songs
 * Alpha, Beta and Gamma. musicPlaying starts playback by tapping a row, so the equalizer and
 * visualizer tests have a live audio session. Helpers such as openMusic, row, mp3 and waitFor are
 * reused from other test classes.
 */
package max.videoplayer.videoplayer.Equalizer;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.rowTexts;
import static app.audio2.VideoFoldersTest.waitFor;
import static max.videoplayer.videoplayer.Activity.MusicScreenTest.mp3;
import static max.videoplayer.videoplayer.Activity.MusicScreenTest.openMusic;
import static max.videoplayer.videoplayer.Activity.MusicScreenTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import equalizer.PlayerGlobals;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoSearchMusicActivity;
import max.videoplayer.videoplayer.Activity.MusicScreenTest;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoAddSongPlaylistActivity;
import max.videoplayer.videoplayer.Equalizer.Extera.MaxVideoCircleSeekBar;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.start.Device;
import player.AdDisplayHelper;
import player.PlayerManager;
import player.PlayerManagerTest;
import video.favorites.PlaylistDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * The pieces around the music engine, one test per job: the equalizer, the
 * visualizer, music search and adding songs to a playlist; then the dial's value rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.ScannerShadow.class, Device.EqualizerShadow.class})
public class EqualizerSearchTest {

    @Before
    public void setUp() throws Exception {
        // The engine is a shared instance reached through getInstance, so it is reset before
        // anything else so that effects and state from an earlier test do not carry over.
        PlayerManagerTest.resetEngine();
        Device.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // "Rock" is in Alpha's fourth field and Beta's third, so the search for "rock" matches
        // these two through different fields, while Gamma matches neither.
        mp3("Music/one.mp3", "Alpha", "Band", "Rock Songs", 60);
        mp3("Music/two.mp3", "Beta", "Rockers", "Pop", 60);
        mp3("Music/three.mp3", "Gamma", "Trio", "Jazz", 60);
    }

    /** Plays the Audio tab's first song on a new music screen. */
    private static MaxVideoMusicTabActivity musicPlaying() throws Exception {
        MaxVideoMusicTabActivity music = openMusic();
        ((ViewPager) music.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Songs load in the background; the wait ends once all three files are listed.
        waitFor(() -> music.audioListFragment.audioList.size() == 3);
        row(music.audioListFragment.recyclerView, "Gamma").performClick();
        return music;
    }

    @Test
    public void equalizerChangesGoToTheEffectsAndAreSavedByTheMusicScreen() throws Exception {
        MaxVideoMusicTabActivity music = musicPlaying();
        music.findViewById(R.id.iv_equalizer).performClick();
        Intent open = shadowOf(music).getNextStartedActivity();
        assertEquals(MaxVideoEqualizerActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the player's audio session id so the equalizer screen works on the
        // session that is playing.
        assertEquals(PlayerManager.getInstance().mediaPlayer.getAudioSessionId(), open.getIntExtra("audio_session_id", 0));

        MaxVideoEqualizerActivity screen = Robolectric.buildActivity(MaxVideoEqualizerActivity.class, open).setup().get();
        PlayerManager engine = PlayerManager.getInstance();
        short min = engine.equalizer.getBandLevelRange()[0];
        // Progress is the band level minus the range minimum, so the bar's maximum is the width of
        // the range; for example, a range of -1500..1500 gives a maximum of 3000, and progress
        // 3000 maps to level 1500.
        SeekBar band = screen.bandSeekBars[1];
        assertEquals(engine.equalizer.getBandLevelRange()[1] - min, band.getMax());
        band.setProgress(band.getMax());
        assertEquals(engine.equalizer.getBandLevelRange()[1], engine.equalizer.getBandLevel((short) 1));
        // PlayerGlobals.buffer keeps the same level per band as the effect itself.
        assertEquals(engine.equalizer.getBandLevelRange()[1], PlayerGlobals.buffer[1]);

        Spinner presets = screen.findViewById(R.id.equalizer_preset_spinner);
        // The spinner lists "Custom" first and then every preset, hence the count of presets plus
        // one.
        assertEquals("Custom", presets.getAdapter().getItem(0));
        assertEquals(engine.equalizer.getNumberOfPresets() + 1, presets.getAdapter().getCount());

        // The listeners are called directly, which bypasses touch handling on the dials.
        screen.bassSeekBar.progressListener.onProgressChanged(screen.bassSeekBar, 600);
        assertEquals(600, engine.bassBoost.getRoundedStrength());
        screen.reverbSeekBar.progressListener.onProgressChanged(screen.reverbSeekBar, 3);
        assertEquals(3, engine.reverb.getPreset());

        ((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).setChecked(false);
        // Switching off disables both the effect and the engine flag and shows a blocker over the
        // controls; it is switched back on before the music screen is stopped.
        assertFalse(engine.equalizer.getEnabled());
        assertFalse(engine.enabled);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.equalizerBlocker).getVisibility());
        ((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).setChecked(true);

        // Stopping the music screen stores the effect settings under "equalizer" in the default
        // preferences; the stored text must hold the bass strength 600 and the top band level.
        music.onStop();
        String saved = PreferenceManager.getDefaultSharedPreferences(music).getString("equalizer", "");
        assertTrue(saved, saved.contains("600") && saved.contains(String.valueOf(engine.equalizer.getBandLevelRange()[1])));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void visualizerFollowsTheSessionWhileThePanelIsOpen() throws Exception {
        MaxVideoMusicTabActivity music = musicPlaying();
        music.findViewById(R.id.slipannel_open_lv).performClick();
        // Opening the panel turns the visualizer on; settle lets the panel finish moving first.
        MusicScreenTest.settle(music.slidingPanel);
        assertTrue(music.visualizer.active);
        Visualizer capture = music.visualizer.audioVisualizer;
        assertNotNull(capture);
        assertTrue(capture.getEnabled());
        // Android's Visualizer only accepts a new capture size while it is disabled, hence the
        // disable, resize, enable order.
        capture.setEnabled(false);
        capture.setCaptureSize(128);
        capture.setEnabled(true);

        byte[] loud = new byte[capture.getCaptureSize()];
        for (int i = 0; i < loud.length; i++) {
            // Samples alternate between 0 and 255 (stored as byte -1), the two extremes of the
            // 8-bit waveform.
            loud[i] = (byte) (i % 2 == 0 ? 0 : 255);
        }
        shadowOf(capture).setSource(new org.robolectric.shadows.ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                System.arraycopy(loud, 0, waveform, 0, waveform.length);
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(capture).triggerDataCapture();
        Canvas ring = new Canvas(Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888));
        // A 280x280 layout puts the centre at (140, 140), which the line check depends on.
        music.visualizer.layout(0, 0, 280, 280);
        music.visualizer.draw(ring);
        // A ring of lines; the first, at full loudness, reaches out to the right past the inner radius of 70.
        ShadowLegacyCanvas drawn = Shadow.extract(ring);
        assertEquals(72, drawn.getLinePaintHistoryCount());
        assertTrue(drawn.getDrawnLine(0).stopX > 140 + 70);

        // Once inactive, the visualizer draws no lines at all.
        music.visualizer.active = false;
        Canvas still = new Canvas(Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888));
        music.visualizer.draw(still);
        assertEquals(0, ((ShadowLegacyCanvas) Shadow.extract(still)).getLinePaintHistoryCount());
    }

    @Test
    public void searchFiltersByTitleAlbumAndArtistAndATapPlaysTheResults() throws Exception {
        MaxVideoSearchMusicActivity search = Robolectric.buildActivity(MaxVideoSearchMusicActivity.class).setup().get();
        // The song list loads in the background; all three songs appear before any query.
        waitFor(() -> search.songs.size() == 3);

        SearchView field = search.findViewById(R.id.searchview);
        // Passing false does not submit the query; the list filters as the text changes.
        field.setQuery("rock", false);
        waitFor(() -> search.songs.size() == 2);
        assertEquals(List.of("Beta", "Alpha"), rowTexts(search.recyclerView, R.id.inflate_allsong_textsongname));
        field.setQuery("gam", false);
        waitFor(() -> search.songs.size() == 1);
        // An empty query brings back all three songs.
        field.setQuery("", false);
        waitFor(() -> search.songs.size() == 3);

        field.setQuery("rock", false);
        waitFor(() -> search.songs.size() == 2);
        row(search.recyclerView, "Alpha").performClick();
        assertEquals("Alpha", AdDisplayHelper.currentSong.title);
        // Tapping a result queues only the two filtered songs, starts at Alpha and closes the
        // search.
        assertEquals(2, AdDisplayHelper.queue.size());
        assertTrue(search.isFinishing());
    }

    @Test
    public void tickedSongsAreAddedToTheExistingPlaylist() throws Exception {
        PlaylistDatabase db = new PlaylistDatabase(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("playlistname", "Road");
        // The playlist is inserted directly into the PlayLists table; the returned row id becomes
        // PlayListId.
        int id = (int) db.getWritableDatabase().insert("PlayLists", null, values);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaxVideoAddSongPlaylistActivity.class)
                .putExtra("PlayListId", id).putExtra("playlistName", "Road").putExtra("existPlaylist", true);
        MaxVideoAddSongPlaylistActivity picker = Robolectric.buildActivity(MaxVideoAddSongPlaylistActivity.class, intent).setup().get();
        waitFor(() -> picker.songs.size() == 3);
        picker.findViewById(R.id.iv_done).performClick();
        // Done with nothing ticked leaves the picker open.
        assertFalse(picker.isFinishing());

        row(picker.songList, "Beta").performClick();
        row(picker.songList, "Gamma").performClick();
        // A second tap unticks Beta, so the ticks end as Gamma then Alpha: two songs, with Gamma
        // stored first in tick order.
        row(picker.songList, "Beta").performClick();
        row(picker.songList, "Alpha").performClick();
        picker.findViewById(R.id.iv_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(2, db.getSongCount(id));
        assertEquals("Gamma", db.getPlaylistSongs(id).get(0).title);
    }

    @Test
    public void dialValueFollowsTheDragAndIsHeldToItsRange() {
        MaxVideoCircleSeekBar dial = new MaxVideoCircleSeekBar(RuntimeEnvironment.getApplication(), null);
        dial.setMaxProcess(1000);
        // A 200x200 measure puts the dial's centre at (100, 100), where the touch starts.
        dial.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        int[] reported = {-1};
        dial.setOnSeekBarChangeListener((bar, progress) -> reported[0] = progress);
        dial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Straight up from the centre is 270 degrees, 140 into the 290 degree sweep from 130.
        dial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100.01f, 20, 0));
        // 140 / 290 × 1000 = 482.76, rounded to 483; the delta of 2 allows for the x offset of
        // 0.01.
        assertEquals(Math.round(140 / 290f * 1000), reported[0], 2);
        // From the centre, (60, 190) lies about 114 degrees round, in the gap before the sweep
        // starts at 130, and is reported as 0.
        dial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 190, 0));
        assertEquals(0, reported[0]);

        // The current value is held to the maximum: 5000 becomes 1000, and lowering the maximum to
        // 100 pulls it down to 100.
        dial.setCurProcess(5000);
        assertEquals(1000, dial.curProcess);
        dial.setMaxProcess(100);
        assertEquals(100, dial.curProcess);
    }
}
