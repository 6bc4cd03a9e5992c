/*
 * Holds one status entry, a path string plus an isVideo flag, and lets it pass between screens as
 * a Parcelable. CREATOR rebuilds each entry through the Parcel constructor, so a restored entry
 * always has isVideo false.
 */
package max.videoplayer.videoplayer.StatusSaver;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusModel implements Parcelable {

    public static final Creator<StatusModel> CREATOR = new Creator() {

        @Override // android.os.Parcelable.Creator
        public StatusModel createFromParcel(Parcel parcel) {
            return new StatusModel(parcel);
        }

        public StatusModel[] newArray(int i) {
            return new StatusModel[i];
        }
    };
    public boolean isVideo = false;
    public String path;

    @Override
    public int describeContents() {
        return 0;
    }

    public StatusModel(String str) {
        this.path = str;
    }

    // Only the path is written; isVideo is not part of the parcel
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
    }

    /**
     * Must read fields in the order writeToParcel writes them, which here is the single path
     * string.
     */
    public StatusModel(Parcel parcel) {
        this.path = parcel.readString();
    }
}
