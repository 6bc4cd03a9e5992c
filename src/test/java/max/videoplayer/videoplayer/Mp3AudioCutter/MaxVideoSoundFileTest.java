/*
 * Builds MP3 byte streams by hand, each frame a header plus the global-gain field of its side
 * information, and wraps some of them in an ID3v2.3 tag. The tests read these back through
 * MaxVideoSoundFile.create and check frame count, sample rate, samples per frame, offsets, lengths
 * and per-frame gain, then cut a range with writeFile. The builders are public static. write saves
 * its parts in order into a file, creating the parent folders first.
 */
package max.videoplayer.videoplayer.Mp3AudioCutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cutter's MP3 frame reader and writer, on MP3 bytes made here (frame headers and side
 * information, zero payload).
 */
public class MaxVideoSoundFileTest {
    /** Header version bits: MPEG 1, MPEG 2 and MPEG 2.5. */
    public static final int MPEG1 = 3, MPEG2 = 2, MPEG25 = 0;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One stereo Layer III frame without CRC, of the given byte length, whose first granule has
     * the given global gain.
     */
    public static byte[] frame(int version, int bitrateIndex, int rateIndex, int length, int gain) {
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xFF;
        // After the 11 sync bits, the version goes into bits 4 and 3. Layer bits 01 select Layer
        // III, and protection bit 1 means no CRC. The next byte holds the bitrate index in its top
        // four bits and the rate index below it, with padding 0.
        frame[1] = (byte) (0xE0 | version << 3 | 1 << 1 | 1);
        frame[2] = (byte) (bitrateIndex << 4 | rateIndex << 2);
        // side information: main_data_begin, private bits, (MPEG 1) scfsi, part2_3_length, big_values
        int bit = 32 + (version == MPEG1 ? 9 + 3 + 8 : 8 + 2) + 12 + 9;
        for (int i = 7; i >= 0; i--, bit++) {
            // Writes the gain most significant bit first, OR-ing each bit into the zeroed array,
            // so the value can straddle a byte boundary.
            frame[bit >> 3] |= ((gain >> i) & 1) << (7 - (bit & 7));
        }
        return frame;
    }

    /** count MPEG 1 frames (128 kbit/s, 44100 Hz, 417 bytes), frame i with gain i % 256. */
    public static byte[] frames(int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            // 417 is 144 * 128000 / 44100 rounded down, the length of an unpadded MPEG 1 frame at
            // bitrate index 9 and rate index 0.
            out.writeBytes(frame(MPEG1, 9, 0, 417, i % 256));
        }
        return out.toByteArray();
    }

    /** An ID3v2.3 tag with a title and an artist frame. */
    public static byte[] id3(String title, String artist) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] field : new String[][]{{"TIT2", title}, {"TPE1", artist}}) {
            byte[] text = field[1].getBytes(StandardCharsets.ISO_8859_1);
            body.writeBytes(field[0].getBytes(StandardCharsets.ISO_8859_1));
            // Each tag frame has a 4-byte id, a 4-byte big-endian size, two flag bytes and an
            // encoding byte 0 before the text. The size counts the encoding byte, hence the text
            // length plus 1.
            int size = text.length + 1;
            body.writeBytes(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0, 0});
            body.writeBytes(text);
        }
        int size = body.size();
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        // The tag size is split into four 7-bit bytes, so a 300-byte body is written as 0, 0, 2,
        // 44.
        tag.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0, (byte) (size >> 21 & 0x7F), (byte) (size >> 14 & 0x7F),
                (byte) (size >> 7 & 0x7F), (byte) (size & 0x7F)});
        tag.writeBytes(body.toByteArray());
        return tag.toByteArray();
    }

    public static File write(File file, byte[]... parts) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    private MaxVideoSoundFile read(byte[]... parts) throws IOException {
        return MaxVideoSoundFile.create(write(folder.newFile(), parts));
    }

    @Test
    public void readsHeadersOfEachMpegVersion() throws IOException {
        MaxVideoSoundFile mpeg1 = read(frame(MPEG1, 9, 0, 417, 0), frame(MPEG1, 9, 0, 417, 0));
        assertEquals(2, mpeg1.numFrames);
        assertEquals(44100, mpeg1.sampleRate);
        assertEquals(1152, mpeg1.samplesPerFrame);

        // 64 kbit/s at 22050 Hz: 72000 * 64 / 22050 = 208 bytes
        MaxVideoSoundFile mpeg2 = read(frame(MPEG2, 8, 0, 208, 0), frame(MPEG2, 8, 0, 208, 0), frame(MPEG2, 8, 0, 208, 0));
        assertEquals(3, mpeg2.numFrames);
        assertEquals(22050, mpeg2.sampleRate);
        assertEquals(576, mpeg2.samplesPerFrame);
        // Offsets follow the frame lengths, so the third 208-byte frame starts at 416.
        assertEquals(416, mpeg2.frameOffsets[2]);

        // 32 kbit/s at 8000 Hz: 72000 * 32 / 8000 = 288 bytes
        MaxVideoSoundFile mpeg25 = read(frame(MPEG25, 4, 2, 288, 0), frame(MPEG25, 4, 2, 288, 0));
        assertEquals(2, mpeg25.numFrames);
        assertEquals(8000, mpeg25.sampleRate);
        assertEquals(576, mpeg25.samplesPerFrame);
        assertEquals(288, mpeg25.frameLengths[1]);
    }

    @Test
    public void skipsId3TagAndGivesALevelPerFrame() throws IOException {
        // a title that reads like a frame followed by another frame header
        byte[] lookalike = Arrays.copyOf(frame(MPEG1, 9, 0, 417, 1), 421);
        // Copies the frame's four header bytes past its end, so the title holds a full frame
        // followed by what reads as the next header. The first offset then equals the tag length
        // only if the tag is skipped by its size rather than searched for sync.
        System.arraycopy(lookalike, 0, lookalike, 417, 4);
        byte[] tag = id3(new String(lookalike, StandardCharsets.ISO_8859_1), "Band");
        MaxVideoSoundFile file = read(tag, frame(MPEG1, 9, 0, 417, 120), frame(MPEG1, 9, 0, 417, 210));
        assertEquals(2, file.numFrames);
        assertEquals(tag.length, file.frameOffsets[0]);
        // frameGains holds the global gain read from each frame's side information.
        assertEquals(120, file.frameGains[0]);
        assertEquals(210, file.frameGains[1]);
    }

    @Test
    public void writtenFileHoldsExactlyTheFramesBetweenTheMarkers() throws IOException {
        byte[] frames = frames(10);
        MaxVideoSoundFile file = read(id3("Song", "Band"), frames);
        File out = folder.newFile("cut.mp3");
        // Starting at frame 3 and taking 4 frames covers bytes 1251 to 2919 of the frames, and the
        // ID3 tag is not copied.
        file.writeFile(out, 3, 4);
        assertArrayEquals(Arrays.copyOfRange(frames, 3 * 417, 7 * 417), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void fileWithoutFramesIsAnError() throws IOException {
        byte[] wave = new byte[4000];
        // The file is a text header followed by zeros, with no 0xFF byte anywhere, so no frame
        // sync can be found.
        System.arraycopy("RIFF....WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1), 0, wave, 0, 16);
        try {
            read(wave);
            fail("no frames, no error");
        } catch (IOException expected) {
            // the cutter shows this as its read error
        }
    }
}
