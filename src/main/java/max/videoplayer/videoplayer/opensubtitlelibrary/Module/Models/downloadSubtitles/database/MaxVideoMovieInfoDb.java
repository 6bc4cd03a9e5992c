/*
 * Result of getMovieInfo: the movie hash, its saved position (-1 when none is stored) and its
 * subtitles. The fields are final, but the list is kept as given.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoDbSubtitle;

public class MaxVideoMovieInfoDb {
    public final String movieHash;
    public final int lastPosition;
    public final List<MaxVideoDbSubtitle> subtitles;

    public MaxVideoMovieInfoDb(String movieHash, int lastPosition, List<MaxVideoDbSubtitle> subtitles) {
        this.movieHash = movieHash;
        this.lastPosition = lastPosition;
        this.subtitles = subtitles;
    }
}
