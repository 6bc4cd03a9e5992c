package max.videoplayer.videoplayer.Mp3AudioCutter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * The frames of an MP3 file (MPEG 1, 2 and 2.5 Layer III): where each frame starts, how long it
 * is and a level for the waveform, read from the frame headers without decoding. A leading ID3v2
 * tag is skipped. A stretch of frames is saved by copying those frames byte for byte.
 */
public class MaxVideoSoundFile {
    /** Layer III bit rates in kbit/s by bit-rate index, for MPEG 1 and for MPEG 2 and 2.5. */
    public static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /** Sample rates by sample-rate index, for MPEG 1, 2 and 2.5. */
    public static final int[][] SAMPLE_RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    public File inputFile;
    /** Number of frames found. */
    public int numFrames;
    /** Byte offset and byte length of each frame in the file. */
    public int[] frameOffsets;
    public int[] frameLengths;
    /** A level per frame: the global gain of the frame's first granule (0 to 255). */
    public int[] frameGains;
    /** Sample rate and samples per frame (1152 for MPEG 1, 576 for MPEG 2 and 2.5) of the first frame. */
    public int sampleRate;
    public int samplesPerFrame;

    /**
     * Reads the frames of an MP3 file; throws an IOException when the file holds no MP3 frame.
     */
    public static MaxVideoSoundFile create(File file) throws IOException {
        MaxVideoSoundFile soundFile = new MaxVideoSoundFile();
        soundFile.readFile(file);
        if (soundFile.numFrames == 0) {
            throw new IOException("No MP3 frames in " + file.getName());
        }
        return soundFile;
    }

    /**
     * Gives the byte length of the Layer III frame whose header starts at pos, or 0 when there is
     * no valid header there.
     */
    public static int frameLength(byte[] data, int pos, int end) {
        if (pos + 4 > end || (data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xE0) != 0xE0) {
            return 0;
        }
        int version = (data[pos + 1] >> 3) & 3;
        int layer = (data[pos + 1] >> 1) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 15;
        int rateIndex = (data[pos + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int padding = (data[pos + 2] >> 1) & 1;
        int rate = SAMPLE_RATES[versionRow(version)][rateIndex];
        return version == 3 ? 144000 * BITRATES_MPEG1[bitrateIndex] / rate + padding
                : 72000 * BITRATES_MPEG2[bitrateIndex] / rate + padding;
    }

    /** The row of SAMPLE_RATES for the header's version bits: 3 is MPEG 1, 2 is MPEG 2, 0 is MPEG 2.5. */
    public static int versionRow(int version) {
        return version == 3 ? 0 : version == 2 ? 1 : 2;
    }

    /**
     * Finds every frame: after the ID3v2 tag, frames follow each other; where the bytes do not
     * start a frame, the search moves on a byte at a time and takes a header only when the next
     * frame header follows it (or the file ends there).
     */
    public void readFile(File file) throws IOException {
        inputFile = file;
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        int end = data.length;
        int pos = 0;
        if (end >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        frameOffsets = new int[64];
        frameLengths = new int[64];
        frameGains = new int[64];
        numFrames = 0;
        boolean inSequence = false;
        while (pos < end) {
            int length = frameLength(data, pos, end);
            boolean fits = length > 0 && pos + length <= end;
            if (fits && !inSequence) {
                fits = pos + length == end || frameLength(data, pos + length, end) > 0;
            }
            if (!fits) {
                inSequence = false;
                pos++;
                continue;
            }
            if (numFrames == frameOffsets.length) {
                frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
                frameLengths = Arrays.copyOf(frameLengths, numFrames * 2);
                frameGains = Arrays.copyOf(frameGains, numFrames * 2);
            }
            if (numFrames == 0) {
                int version = (data[pos + 1] >> 3) & 3;
                sampleRate = SAMPLE_RATES[versionRow(version)][(data[pos + 2] >> 2) & 3];
                samplesPerFrame = version == 3 ? 1152 : 576;
            }
            frameOffsets[numFrames] = pos;
            frameLengths[numFrames] = length;
            frameGains[numFrames] = globalGain(data, pos);
            numFrames++;
            inSequence = true;
            pos += length;
        }
    }

    /**
     * Reads global_gain of the first granule's first channel from the side information that
     * follows the header (and its CRC).
     */
    public static int globalGain(byte[] data, int pos) {
        boolean mpeg1 = ((data[pos + 1] >> 3) & 3) == 3;
        boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
        int bit = (pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0)) * 8;
        // main_data_begin, private bits and (MPEG 1) scfsi, then part2_3_length and big_values
        bit += mpeg1 ? 9 + (mono ? 5 : 3) + (mono ? 4 : 8) : 8 + (mono ? 1 : 2);
        bit += 12 + 9;
        int value = 0;
        for (int i = 0; i < 8; i++, bit++) {
            value = (value << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
        return value;
    }

    /**
     * Writes frames [startFrame, startFrame + numFrames) to outputFile by copying them from the
     * input file.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r");
             FileOutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[4096];
            for (int i = startFrame; i < startFrame + numFrames; i++) {
                if (frameLengths[i] > buffer.length) {
                    buffer = new byte[frameLengths[i]];
                }
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLengths[i]);
                out.write(buffer, 0, frameLengths[i]);
            }
        }
    }
}
