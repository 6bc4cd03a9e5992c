package max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

/**
 * Search inputs, in the order the SearchSubtitles call sends them: the session token, then the
 * query's language, movie hash and byte size.
 */
public class MaxVideoSearchSubtitleParameters {
    public final String token;
    public final String subLanguageId;
    public final String movieHash;
    public final double movieByteSize;

    public MaxVideoSearchSubtitleParameters(String token, String subLanguageId, String movieHash, double movieByteSize) {
        this.token = token;
        this.subLanguageId = subLanguageId;
        this.movieHash = movieHash;
        this.movieByteSize = movieByteSize;
    }
}
