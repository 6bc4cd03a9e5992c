/*
 * Mutable holder for an offset, a five-int buffer and a start and end track.
 */
package equalizer;

public class TrackState {
    public int offset;
    public int[] buffer;
    public short startTrack;
    public short endTrack;

    /**
     * Only the buffer is set here, so startTrack and endTrack start at 0, unlike the -1 defaults
     * in PlayerGlobals.
     */
    public TrackState() {
        buffer = new int[5];
    }
}
