/*
 * Holds one subtitle record (id, language id, release name and download link) as a Parcelable, so
 * it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor handle the four
 * strings in one fixed order.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MaxVideoDbSubtitle implements Parcelable {
    public final String subtitleId;
    public final String languageId;
    public final String releaseName;
    public final String downloadLink;

    public MaxVideoDbSubtitle(Parcel in, Object ignored) {
        subtitleId = in.readString();
        languageId = in.readString();
        releaseName = in.readString();
        downloadLink = in.readString();
    }

    /**
     * The filename argument is stored as releaseName, and subLang is stored as languageId.
     */
    public MaxVideoDbSubtitle(String subid, String subLang, String filename, String downLink) {
        subtitleId = subid;
        languageId = subLang;
        releaseName = filename;
        downloadLink = downLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order matches the reads in the Parcel constructor. All four fields are
        // strings, so a mismatch would silently swap values rather than fail.
        parcel.writeString(subtitleId);
        parcel.writeString(languageId);
        parcel.writeString(releaseName);
        parcel.writeString(downloadLink);
    }

    public static final Creator<MaxVideoDbSubtitle> CREATOR = new Creator<MaxVideoDbSubtitle>() {
        @Override
        public MaxVideoDbSubtitle createFromParcel(Parcel in) {
            return new MaxVideoDbSubtitle(in, null);
        }

        @Override
        public MaxVideoDbSubtitle[] newArray(int size) {
            return new MaxVideoDbSubtitle[size];
        }
    };
}
