/*
 * Computes a 64-bit file fingerprint from the file length plus sums over its first and last 64
 * KiB, read through memory-mapped regions so large files are never read in full.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

public class MaxVideoHashCalculator {
    /**
     * Close failures are logged and swallowed, so the finally block cannot replace the hash result
     * or an earlier exception.
     */
    public static void closeChannel(FileChannel channel) {
        try {
            channel.close();
            return;
        } catch (IOException e) {
            Log.e(MaxVideoHashCalculator.class.getSimpleName(), "Error at closing channel: " + e.getMessage(), e);
        }
    }

    // File size plus the sums of the first and last 64 KiB read as little-endian longs, as 16 hex digits.
    public static String computeHash(String path)
            throws IOException {
        File file = new File(path);
        long length = file.length();
        // Files under 64 KiB use their whole length for both chunks: for a 1000-byte file both
        // maps cover bytes 0 to 999, so the content is summed twice.
        long chunkSize = Math.min(65536L, length);
        FileChannel channel = new FileInputStream(file).getChannel();
        try {
            // Additions wrap on long overflow; %016x prints the total as 16 zero-padded hex
            // digits, negative totals in two's-complement form.
            String hash = String.format("%016x", new Object[]{Long.valueOf(sumLongs(channel.map(FileChannel.MapMode.READ_ONLY, 0L, chunkSize)) + length + sumLongs(channel.map(FileChannel.MapMode.READ_ONLY, Math.max(length - 65536L, 0L), chunkSize)))});
            return hash;
        } catch (IllegalArgumentException e) {
            Log.e(MaxVideoHashCalculator.class.getSimpleName(), e.getMessage(), e);
            return null;
        } finally {
            closeChannel(channel);
        }
    }

    public static long sumLongs(ByteBuffer buffer) {
        // asLongBuffer covers whole 8-byte groups only, so trailing bytes short of 8 add nothing
        // to the sum.
        LongBuffer longBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        long sum = 0L;
        while (longBuffer.hasRemaining()) {
            sum += longBuffer.get();
        }
        return sum;
    }
}
