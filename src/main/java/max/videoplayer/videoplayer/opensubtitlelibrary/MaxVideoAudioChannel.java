/*
 * Parcelable value pairing an audio track's display label with its track index, so channel lists
 * can be passed in a Bundle, as the channels dialog reads them.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

import android.os.Parcel;
import android.os.Parcelable;

public class MaxVideoAudioChannel
        implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor; getParcelableArrayList needs it
     * to restore channel lists.
     */
    public static final Parcelable.Creator<MaxVideoAudioChannel> CREATOR = new Parcelable.Creator() {
        @Override
        public MaxVideoAudioChannel createFromParcel(Parcel parcel) {
            return new MaxVideoAudioChannel(parcel);
        }

        @Override
        public MaxVideoAudioChannel[] newArray(int size) {
            return new MaxVideoAudioChannel[size];
        }
    };
    public final String label;
    public final int trackIndex;

    /**
     * Reads fields in the order writeToParcel writes them, label then trackIndex; changing one
     * order without the other corrupts both values.
     */
    private MaxVideoAudioChannel(Parcel parcel) {
        label = parcel.readString();
        trackIndex = parcel.readInt();
    }

    public MaxVideoAudioChannel(String label, int trackIndex) {
        this.label = label;
        this.trackIndex = trackIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return label + " with track index: " + trackIndex;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeInt(trackIndex);
    }
}
