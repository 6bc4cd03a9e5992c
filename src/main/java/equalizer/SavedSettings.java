/*
 * Serializable holder for an index, a five-int buffer and two track values, reachable both as
 * public fields and through accessors.
 */
package equalizer;

import java.io.Serializable;

public class SavedSettings implements Serializable {

    public int index;
    public int[] buffer;
    public short selectedTrack;
    public short audioTrack;

    /**
     * Both track values start at -1, and the buffer always begins as five zeros.
     */
    public SavedSettings() {
        buffer = new int[5];
        selectedTrack = -1;
        audioTrack = -1;
    }

    public short getAudioTrack() {
        return audioTrack;
    }

    public short getSelectedTrack() {
        return selectedTrack;
    }

    public void setAudioTrack(short s) {
        audioTrack = s;
    }

    public void setSelectedTrack(short s) {
        selectedTrack = s;
    }
}
