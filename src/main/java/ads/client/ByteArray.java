/*
 * Wraps a copied byte array as a value with content-based equality, hashing, ordering and
 * lowercase hex text.
 */
package ads.client;

import java.util.Arrays;

public final class ByteArray implements Comparable {

    public final byte[] bytes;

    public ByteArray(byte[] bytes) {
        // Copying means later writes to the caller's array do not change this value or its hash.
        this.bytes = Arrays.copyOf( bytes, bytes.length );
    }

    // Shorter arrays sort first; equal lengths compare by signed byte values.
    @Override
    public final int compareTo(Object object) {
        ByteArray that = (ByteArray) object;
        // Example: {5} against {0,0} gives 1 - 2 = -1. {(byte)0x80} against {0x01} gives -128 - 1
        // = -129, so 0x80 sorts first.
        int result = this.bytes.length - that.bytes.length;
        if (result != 0) {
            return result;
        }

        for (int i = 0; i < this.bytes.length; i++) {
            result = this.bytes[i] - that.bytes[i];
            if (result != 0) {
                return result;
            }
        }

        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ByteArray)) {
            return false;
        }
        ByteArray that = (ByteArray) object;
        return Arrays.equals( this.bytes, that.bytes );
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode( bytes );
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(bytes.length + bytes.length);
        for (byte b : bytes) {
            // Masking maps the signed byte into 0..255, and the high and low nibbles each index
            // the hex table. So -1 becomes 255 and prints as "ff".
            int i = 255 & b;
            sb.append("0123456789abcdef".charAt(i >> 4)).append("0123456789abcdef".charAt(i & 15));
        }
        return sb.toString();
    }
}
