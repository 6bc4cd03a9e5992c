package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import model.SongInfo;

import org.junit.Test;

/**
 * The lists show a song's length from SongInfo.duration as "m:ss", and the viewers and rename
 * dialogs show a file's name without its extension.
 */
public class DurationFormatterTest {

    /** A media store length in milliseconds is held in seconds and shown as minutes and seconds. */
    @Test
    public void songLengthFromMediaStoreIsShownAsMinutesAndSeconds() {
        SongInfo song = new SongInfo(1, 2, "Artist", "Title", "/sdcard/Music/a.mp3", "a.mp3", "245600");

        assertEquals("245", song.duration);
        assertEquals("4:05", DurationFormatter.format(Long.parseLong(song.duration)));
        assertEquals("61:00", DurationFormatter.formatDuration(3660));
    }

    /** A media store row without a numeric length keeps its text, so the lists leave it out. */
    @Test
    public void songLengthThatIsNoNumberIsKept() {
        assertNull(new SongInfo(1, 2, "a", "t", "/p", "d", null).duration);
    }

    /** Only the last extension is dropped; a name without one, or a hidden file, stays whole. */
    @Test
    public void fileNameLosesOnlyItsExtension() {
        assertEquals("holiday.2020", DurationFormatter.format("holiday.2020.jpg"));
        assertEquals("clip", DurationFormatter.getBaseName("clip.mp4"));
        assertEquals("README", DurationFormatter.formatFileName("README"));
        assertEquals(".nomedia", DurationFormatter.format(".nomedia"));
    }
}
