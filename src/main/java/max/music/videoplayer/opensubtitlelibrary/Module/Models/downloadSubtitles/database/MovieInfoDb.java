package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import java.util.List;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.DbSubtitle;

/**
 * Class containing movie data.
 */
public class MovieInfoDb {
    /**
     * Movie hash.
     */
    public final String movieHash;
    /**
     * Last position where user was watching.
     */
    public final int lastPosition;
    /**
     * Subtitles for movie.
     */
    public final List<DbSubtitle> subtitles;

    /**
     * The list is stored as given, so later changes to it show here. lastPosition is -1 when no
     * saved position exists.
     */
    public MovieInfoDb(String movieHash, int lastPosition, List<DbSubtitle> subtitles) {
        this.movieHash = movieHash;
        this.lastPosition = lastPosition;
        this.subtitles = subtitles;
    }
}
