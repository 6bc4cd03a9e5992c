/*
 * Robolectric tests that drive the PlayerManager singleton with real WAV files written to emulated
 * storage, then check its fields, the shared AdDisplayHelper queue and current song, the events a
 * listener records, the saved preferences and the started or stopped service. setUp must call
 * resetEngine first, because the singleton, the static repeat and shuffle flags and EventCenter's
 * listeners outlive a test; it then registers one recording listener for four event ids. Time
 * passes only through idle, and each song is three seconds long, so idling 3100 ms carries
 * playback past the end of one song.
 */
package player;

import static app.audio2.VideoFoldersTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.AudioPlayer.MaxVideoMusicPlayerService;
import max.videoplayer.videoplayer.start.Device;
import model.SongInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules of the music engine: the queue, next and previous at its ends, repeat, shuffle, pause
 * and resume, the saved last song, the player service and the events the screens redraw on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    /**
     * Event ids in the order they arrive; eventArgs holds each event's arguments at the same
     * index, so an index found here also selects that event's arguments.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Object[]> eventArgs = new ArrayList<>();
    /**
     * Starts true and is ANDed at every event with whether mediaPlayer was set, so a single event
     * seen with a null player leaves it false for the rest of the test.
     */
    private boolean playerSetAtEveryEvent = true;

    /** Resets the engine's process-wide state (and the listeners of screens left open), which outlives a test. */
    public static void resetEngine() {
        // With instance cleared, the next getInstance builds a fresh engine instead of reusing the
        // previous test's player.
        ReflectionHelpers.setStaticField(PlayerManager.class, "instance", null);
        ((android.util.SparseArray<?>) ReflectionHelpers.getField(EventCenter.getInstance(), "listeners")).clear();
        // FileProvider keeps the storage roots of the first test it served.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // These are static, so a test that sets repeat = 1 or turns on shuffle would otherwise
        // carry that into the next test.
        PlayerManager.repeat = 0;
        PlayerManager.shuffleEnabled = false;
        AdDisplayHelper.currentSong = null;
        AdDisplayHelper.queue = new ArrayList<>();
        AdDisplayHelper.shuffledQueue = new ArrayList<>();
    }

    /** Writes a WAV file of the given length (8 kHz, 8-bit mono) on the device's storage. */
    public static File wav(String relativePath, int seconds) throws IOException {
        // Relative to external storage, so the path stored in a SongInfo names a file that really
        // exists.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        // 8000 samples per second at one byte each in mono, so a 3-second file holds 24000 data
        // bytes.
        int data = 8000 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: the other 36 header bytes plus
        // the data, e.g. 36 + 24000 = 24036.
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // Format chunk: size 16, PCM (1), one channel, 8000 Hz, byte rate 8000 (8000 × 1 channel ×
        // 1 byte), block align 1 and 8 bits per sample.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        header.put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            // All-zero samples, i.e. silence of the requested length.
            out.write(new byte[data]);
        }
        return file;
    }

    private static SongInfo song(int id, File file) {
        return new SongInfo(id, 1, "Artist", "Song " + id, file.getPath(), file.getName(), "3000");
    }

    private ArrayList<SongInfo> threeSongs() throws IOException {
        ArrayList<SongInfo> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Each file lasts 3 s, so idle(3100) is just enough to finish one song.
            list.add(song(i, wav("Music/s" + i + ".wav", 3)));
        }
        return list;
    }

    @Before
    public void setUp() {
        resetEngine();
        Device.install(RuntimeEnvironment.getApplication());
        EventCenter.Listener listener = (id, args) -> {
            events.add(id);
            eventArgs.add(args);
            // Reads the engine when the event is delivered, which catches a player released before
            // its events were posted.
            playerSetAtEveryEvent &= PlayerManager.getInstance().mediaPlayer != null;
        };
        for (int id : new int[]{EventCenter.PLAY_STATE, EventCenter.PAUSED, EventCenter.PLAYING, EventCenter.audioStateChanged}) {
            EventCenter.getInstance().register(listener, id);
        }
    }

    @Test
    public void playListStartsTheSongSavesItAndStartsTheService() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        PlayerManager engine = PlayerManager.getInstance();
        assertTrue(engine.playList(list, list.get(1), 1, -1));

        assertTrue(engine.mediaPlayer.isPlaying());
        assertFalse(engine.isPaused);
        assertFalse(engine.stopped);
        assertEquals(list.get(1).path, AdDisplayHelper.currentSong.path);
        assertTrue(events.contains(EventCenter.PLAYING));
        assertTrue(events.contains(EventCenter.audioStateChanged));
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("DMPlayer", 0).getString("lastplaysong", "");
        assertEquals("Song 2", new Gson().fromJson(saved, SongInfo.class).title);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MaxVideoMusicPlayerService.class.getName(), service.getComponent().getClassName());
        assertNotNull(engine.equalizer);

        // About 1.6 s into a 3 s song, progress should be near 0.53; the check allows a loose 0.3
        // to 0.7.
        idle(1600);
        assertEquals(1, list.get(1).position);
        assertTrue(list.get(1).progress > 0.3f && list.get(1).progress < 0.7f);
    }

    @Test
    public void nextAndPreviousWrapAtTheEndsOfTheQueue() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        PlayerManager engine = PlayerManager.getInstance();
        // Starting on the last song, next wraps to the first; previous from the first wraps back
        // to the last.
        engine.playList(list, list.get(2), 1, -1);
        engine.playNext(false);
        assertEquals("Song 1", AdDisplayHelper.currentSong.title);
        engine.playPrevious();
        assertEquals("Song 3", AdDisplayHelper.currentSong.title);
        engine.playPrevious();
        assertEquals("Song 2", AdDisplayHelper.currentSong.title);
    }

    @Test
    public void theQueuePlaysThroughAndStopsAfterTheLastSong() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        PlayerManager engine = PlayerManager.getInstance();
        engine.playList(list, list.get(1), 1, -1);
        // The first idle ends Song 2 and moves on to Song 3; the second ends Song 3, the last one,
        // so the queue does not wrap but pauses and rewinds to 0.
        idle(3100);
        assertEquals("Song 3", AdDisplayHelper.currentSong.title);
        idle(3100);
        assertEquals("Song 3", AdDisplayHelper.currentSong.title);
        assertTrue(engine.isPaused);
        assertFalse(engine.mediaPlayer.isPlaying());
        assertEquals(0, engine.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void repeatPlaysTheSameSongAgain() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        // Set before playList so the engine already sees repeat when the first song ends.
        PlayerManager.repeat = 1;
        PlayerManager engine = PlayerManager.getInstance();
        engine.playList(list, list.get(0), 1, -1);
        idle(3100);
        assertEquals("Song 1", AdDisplayHelper.currentSong.title);
        assertTrue(engine.mediaPlayer.isPlaying());
    }

    @Test
    public void shuffleFollowsTheShuffledQueueAndANewListDropsIt() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        PlayerManager engine = PlayerManager.getInstance();
        engine.playList(list, list.get(0), 1, -1);
        // Shuffle is turned on after playList and the shuffled order is set by hand (1, 3, 2), so
        // next goes from Song 1 to Song 3 and then to Song 2.
        PlayerManager.shuffleEnabled = true;
        AdDisplayHelper.shuffledQueue = new ArrayList<>(List.of(list.get(0), list.get(2), list.get(1)));
        engine.playNext(false);
        assertEquals("Song 3", AdDisplayHelper.currentSong.title);
        engine.playNext(false);
        assertEquals("Song 2", AdDisplayHelper.currentSong.title);

        ArrayList<SongInfo> other = new ArrayList<>(list.subList(0, 2));
        // A new two-song list replaces the shuffled queue; after next it holds exactly those two
        // songs.
        engine.playList(other, other.get(0), 1, -1);
        engine.playNext(false);
        assertEquals(2, AdDisplayHelper.shuffledQueue.size());
        assertTrue(AdDisplayHelper.shuffledQueue.containsAll(other));
    }

    @Test
    public void toggleStopAndReleaseKeepThePlayerWhileEventsArePosted() throws Exception {
        ArrayList<SongInfo> list = threeSongs();
        PlayerManager engine = PlayerManager.getInstance();
        engine.playList(list, list.get(0), 1, -1);
        // Pausing a song other than the one playing returns false and changes nothing.
        assertFalse(engine.pauseSong(list.get(1)));
        assertTrue(engine.togglePlayPause(list.get(0)));
        assertTrue(engine.isPaused);
        assertFalse(engine.mediaPlayer.isPlaying());
        // PAUSED is the second-to-last event, so one more event follows it.
        assertEquals(EventCenter.PAUSED, (int) events.get(events.size() - 2));
        engine.togglePlayPause(list.get(0));
        assertTrue(engine.mediaPlayer.isPlaying());

        engine.stopPlayback(RuntimeEnvironment.getApplication(), true, true);
        assertNull(engine.mediaPlayer);
        assertNull(AdDisplayHelper.currentSong);
        assertTrue(engine.stopped);
        // The last PLAY_STATE event carries TRUE as its second argument after a full stop.
        int reset = events.lastIndexOf(EventCenter.PLAY_STATE);
        assertEquals(Boolean.TRUE, eventArgs.get(reset)[1]);
        // mediaPlayer was still set for every event, even during stopPlayback, and is null only
        // after they were posted.
        assertTrue(playerSetAtEveryEvent);
        assertEquals(MaxVideoMusicPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
