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
}
