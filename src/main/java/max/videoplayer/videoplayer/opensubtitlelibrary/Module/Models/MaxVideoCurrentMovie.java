/*
 * Carries a movie's title, id and rating between Android components as a Parcelable. writeToParcel
 * writes the three fields in the same order the Parcel constructor reads them back, and CREATOR
 * rebuilds each instance through that constructor.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MaxVideoCurrentMovie implements Parcelable {
    public final String movieTitle;
    public final String movieId;
    public final Double rating;

    public MaxVideoCurrentMovie(Parcel in, Object ignored) {
        movieTitle = in.readString();
        movieId = in.readString();
        // The read order must match writeToParcel exactly, because a Parcel has no field names and
        // a swap would misassign values.
        rating = in.readDouble();
    }

    public MaxVideoCurrentMovie(String movieTitle, String movieId, Double rating) {
        this.movieTitle = movieTitle;
        this.movieId = movieId;
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieTitle);
        dest.writeString(movieId);
        // rating must be non-null here, since writeDouble takes a primitive and unboxing a null
        // Double throws NullPointerException.
        dest.writeDouble(rating);
    }

    public static final Creator<MaxVideoCurrentMovie> CREATOR = new Creator<MaxVideoCurrentMovie>() {
        @Override
        public MaxVideoCurrentMovie createFromParcel(Parcel in) {
            return new MaxVideoCurrentMovie(in, null);
        }

        @Override
        public MaxVideoCurrentMovie[] newArray(int size) {
            return new MaxVideoCurrentMovie[size];
        }
    };
}
