package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

/**
 * Profile used to log in to the subtitle server
 */

public class MaxVideoLoginProfile {

    /**
     * The account comes from the settings "subtitles.api.user" and "subtitles.api.password"
     * (empty when unset); the client name is fixed and uiLanguage comes from the caller.
     */
    private final String name = System.getProperty("subtitles.api.user", "");

    private final String password = System.getProperty("subtitles.api.password", "");

    public final String language;

    public final String userAgent;

    /**
     * @param uiLanguage The user interface language
     */
    public MaxVideoLoginProfile(String uiLanguage){
        this.language = uiLanguage;
        userAgent = "videoPlayer";
    }

    public String getClientName() {
        return userAgent;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUiLanguage() {
        return language;
    }
}
