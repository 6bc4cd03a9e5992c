/*
 * Holds per-movie state found by a hash: the database reader it was built with, a subtitle count,
 * a playback position and a list of stored subtitles. Only the reader and hash are fixed at
 * construction. The other fields start at zero or null until assigned.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models;

import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseReader;

public class MaxVideoMovieInformationExtractor {
    public final String movieHash;
    public int subtitleCount;
    /**
     * The stored playback position, -1 when unknown; set by the facade.
     */
    public int lastPosition;
    public final MaxVideoDatabaseReader databaseReader;
    public List<MaxVideoDbSubtitle> subtitles;

    public MaxVideoMovieInformationExtractor(MaxVideoDatabaseReader databaseReader, String movieHash) {
        this.databaseReader = databaseReader;
        this.movieHash = movieHash;
    }
}
