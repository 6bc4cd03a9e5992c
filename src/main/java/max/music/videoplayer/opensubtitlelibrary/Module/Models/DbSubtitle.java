/*
 * A Parcelable record with final fields for a saved subtitle: its file path, movie name, language
 * and subtitle name, all kept as strings.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class DbSubtitle implements Parcelable{
    public final String filePath;
    public final String movieName;
    public final String language;
    public final String subtitleName;

    public DbSubtitle(String filePath, String movieName, String language, String subtitleName){
        this.filePath = filePath;
        this.movieName = movieName;
        this.language = language;
        this.subtitleName = subtitleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order (filePath, movieName, language,
        // subtitleName) must match the read order in the private constructor exactly.
        dest.writeString(this.filePath);
        dest.writeString(this.movieName);
        dest.writeString(this.language);
        dest.writeString(this.subtitleName);
    }

    private DbSubtitle(Parcel in) {
        this.filePath = in.readString();
        this.movieName = in.readString();
        this.language = in.readString();
        this.subtitleName = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Parcelable.Creator<DbSubtitle> CREATOR = new Parcelable.Creator<DbSubtitle>() {
        @Override
        public DbSubtitle createFromParcel(Parcel source) {
            return new DbSubtitle(source);
        }

        @Override
        public DbSubtitle[] newArray(int size) {
            return new DbSubtitle[size];
        }
    };
}
