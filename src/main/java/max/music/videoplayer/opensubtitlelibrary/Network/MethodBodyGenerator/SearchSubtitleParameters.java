/*
 * Holds the inputs of a subtitle search: movie hash, language, free-text query and movie size. The
 * constructor sets each one once, and none can be changed afterwards.
 */
package max.music.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

/**
 * Class used to store information to look for subtitles.
 */
public class SearchSubtitleParameters {
    public final String movieHash;
    public final String language;
    public final String query;
    public final double movieSize;

    public SearchSubtitleParameters(String movieHash, String language, String query, double movieSize) {
        this.movieHash = movieHash;
        this.language = language;
        this.query = query;
        this.movieSize = movieSize;
    }
}
