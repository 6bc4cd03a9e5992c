package max.music.videoplayer.opensubtitlelibrary.Models.UserResult;

public class Subtitle implements Comparable {

    /**
     * The name of the subtitle File
     */
    public String subFileName;

    /**
     * The (ISO 639) code for the subtitle language, as a string
     */
    public String iso639Code;

    /**
     * The subtitle language name
     */
    public String languageName;

    /**
     * The encoding for the subtitle
     */
    public String subEncoding;

    /**
     * The ID subtitle file
     */
    public String idSubtitleFile;

    /**
     * Indicates if this subtitle is checked
     */
    public boolean checked;

    /**
     * Orders by languageName alone with case-sensitive String.compareTo, so subtitles of one
     * language compare equal. Both names must be non-null.
     */
    @Override
    public int compareTo(Object o) {
        //Compare by language name
        Subtitle subtitle = (Subtitle) o;
        return this.languageName.compareTo(subtitle.languageName);
    }

    @Override
    public String toString() {
        // Returns languageName, so two subtitles of one language print alike.
        return languageName;
    }
}
