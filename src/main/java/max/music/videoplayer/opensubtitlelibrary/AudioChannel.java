package max.music.videoplayer.opensubtitlelibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains an audio channel identifier, which consists of a name and a track index.
 */
public class AudioChannel implements Parcelable {
    /**
     * Name of the channel.
     */
    public final String name;

    /**
     * Index of the audio track.
     */
    public final int trackIndex;

    /**
     * Is necessary for {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<AudioChannel> CREATOR =
            new Parcelable.Creator<AudioChannel>() {
                public AudioChannel createFromParcel(Parcel in) {
                    return new AudioChannel(in);
                }

                public AudioChannel[] newArray(int size) {
                    return new AudioChannel[size];
                }
            };

    /*
     * Constructors
     */

    public AudioChannel(String name, int trackIndex) {
        this.name = name;
        this.trackIndex = trackIndex;
    }

    /**
     * Reads in the same order writeToParcel writes: name first, then trackIndex.
     */
    private AudioChannel(Parcel in) {
        this.name = in.readString();
        this.trackIndex = in.readInt();
    }

    /**
     * This is only for display and logging. The dialog lists name alone.
     */
    @Override
    public String toString() {
        return this.name + " with track index: " + this.trackIndex;
    }

    /*
     * Parcelable based implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor, or the values are read swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.trackIndex);
    }
}
