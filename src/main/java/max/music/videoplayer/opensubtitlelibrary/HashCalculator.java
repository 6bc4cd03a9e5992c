/*
 * Computes a 64-bit fingerprint of a file: its size plus the sums of little-endian longs in its
 * first and last 64 KiB, written as 16 hex digits. computeHash maps both chunks read-only through
 * one FileChannel, sums each with sumLittleEndianLongs and closes the channel in a finally block.
 */
package max.music.videoplayer.opensubtitlelibrary;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

public class HashCalculator {
    // Logging identifier.
    private final static String logTag = "HashCalculator";

    // Sums the first and last 64 KiB of the file as little-endian longs, plus the file size.
    public static String computeHash(String path) throws IOException {
        File file = new File(path);
        long fileSize = file.length();
        // Files under 64 KiB are read whole twice; a size of 1000 maps bytes 0 to 1000 for both
        // head and tail.
        long chunkSize = Math.min(65536L, fileSize);
        FileInputStream fis = new FileInputStream(file);
        FileChannel chunkChannel = fis.getChannel();
        String hash = null;
        try {
            long head = sumLittleEndianLongs(
                    chunkChannel.map(FileChannel.MapMode.READ_ONLY, 0L, chunkSize));
            long tail = sumLittleEndianLongs(
                    chunkChannel.map(
                            FileChannel.MapMode.READ_ONLY,
                            Math.max((fileSize - 65536L), 0L), chunkSize)
            );

            // Long addition wraps on overflow, and %x prints a negative sum as its
            // two's-complement bits.
            hash = String.format("%016x", fileSize + head + tail);
        } catch (IllegalArgumentException ex) {
            Log.e(logTag, ex.getMessage(), ex);
        } finally {
            closeQuietly(chunkChannel);
        }
        return hash;
    }

    public static void closeQuietly(FileChannel fc) {
        try {
            fc.close();
        } catch (IOException ex) {
            Log.e(logTag, "Error at closing channel: " + ex.getMessage(), ex);
        }
    }

    public static long sumLittleEndianLongs(ByteBuffer input) {
        ByteBuffer inputBuffer = input.order(ByteOrder.LITTLE_ENDIAN);
        // The order is set first because the long view takes it when created; spare bytes short of
        // 8 are ignored, so 1001 bytes give 125 longs.
        LongBuffer longs = inputBuffer.asLongBuffer();
        long sum = 0;
        while (longs.hasRemaining()) {
            sum += longs.get();
        }
        return sum;
    }
}
