package max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult;

/**
 * Sorts by release name. The argument must be a Subtitle, and releaseName must be set on this
 * object.
 */
public class Subtitle implements Comparable {
    public String languageName;
    public String subtitleId;
    public String downloadLink;
    public String releaseName;
    public String fileFormat;
    public boolean isDownloaded;

    @Override
    public int compareTo(final Object obj) {
        Subtitle language = (Subtitle) obj;

        return releaseName.compareTo(language.releaseName);
    }

    @Override
    public String toString() {
        return releaseName;
    }

    /**
     * @return the subtitle's file name (the saved file's name once downloaded)
     */
    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * @param fileFormat the new file name
     */
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * @return whether this subtitle was saved on the device
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * @param downloaded whether this subtitle was saved on the device
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * @return the language name the service gave
     */
    public String getReleaseName() {
        return releaseName;
    }
}
