/*
 * Holds a DatabaseReader and the path of a movie, plus a count and a list of DbSubtitle records
 * that the constructor leaves at 0 and null.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models;

import java.util.List;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseReader;

public class MovieInformationExtractor {

    public final DatabaseReader databaseReader;
    public int count;
    public List<DbSubtitle> dbSubtitles;

    public final String moviePath;


    public MovieInformationExtractor(DatabaseReader databaseReader, String moviePath) {
        this.databaseReader = databaseReader;
        this.moviePath = moviePath;
    }
}
