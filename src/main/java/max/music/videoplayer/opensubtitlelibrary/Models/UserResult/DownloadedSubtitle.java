package max.music.videoplayer.opensubtitlelibrary.Models.UserResult;

/**
 * Represents a downloaded Subtitle
 */
public class DownloadedSubtitle {

    /**
     * The content of the subtitle
     */
    public final String content;

    /**
     * Holds the data member's string as received, not decoded; it may be null.
     */
    public DownloadedSubtitle(String content){
        this.content = content;
    }

}
