package max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult;

/**
 * Holds the name of one downloaded subtitle file. The name is fixed when the object is built.
 */
public class MaxVideoDownloadedSubtitle {
    public final String fileName;

    public MaxVideoDownloadedSubtitle(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the text held, as the service sent it
     */
    public String getFileName() {
        return fileName;
    }
}
