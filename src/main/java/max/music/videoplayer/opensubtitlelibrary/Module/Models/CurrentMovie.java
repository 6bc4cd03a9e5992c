/*
 * Carries a movie's hash, name and size as a Parcelable with final fields, so it can travel as an
 * Intent extra; DownloadSubtitlesActivity reads it under "movieInfo".
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentMovie implements Parcelable{

    public final String movieHash;
    public final String movieName;
    public final Double movieSize;

    public CurrentMovie(String movieHash, String movieName, Double movieSize){
        this.movieHash = movieHash;
        this.movieName = movieName;
        this.movieSize = movieSize;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them: hash, name,
        // size. Changing only one of the two orders would mix up the values on the receiving side.
        dest.writeString(this.movieHash);
        dest.writeString(this.movieName);
        dest.writeDouble(this.movieSize);
    }

    private CurrentMovie(Parcel in) {
        this.movieHash = in.readString();
        this.movieName = in.readString();
        this.movieSize = in.readDouble();
    }

    public static final Parcelable.Creator<CurrentMovie> CREATOR = new Parcelable.Creator<CurrentMovie>() {
        @Override
        public CurrentMovie createFromParcel(Parcel source) {
            return new CurrentMovie(source);
        }

        @Override
        public CurrentMovie[] newArray(int size) {
            return new CurrentMovie[size];
        }
    };
}
