package max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

/**
 * Search inputs; the constructor takes movieByteSize last, after languageId, unlike the field
 * order.
 */
public class MaxVideoSearchSubtitleParameters {
    public final String movieHash;
    public final double movieByteSize;
    public final String imdbId;
    public final String languageId;

    public MaxVideoSearchSubtitleParameters(String movieHash, String imdbId, String languageId, double movieByteSize) {
        this.movieHash = movieHash;
        this.imdbId = imdbId;
        this.languageId = languageId;
        this.movieByteSize = movieByteSize;
    }
}
