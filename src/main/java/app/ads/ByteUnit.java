package app.ads;

/**
 * Units of file size, each with its number of bytes, used to show sizes in kb, mb or gb.
 */
public enum ByteUnit {
    KB(1024L),
    MB(1024L * 1024L),
    GB(1024L * 1024L * 1024L);

    /** Number of bytes in one of this unit. */
    public final long bytes;

    ByteUnit(long bytes) {
        this.bytes = bytes;
    }
}
