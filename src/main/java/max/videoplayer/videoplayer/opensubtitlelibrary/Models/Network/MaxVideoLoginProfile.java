package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

/**
 * Profile used to log in to the subtitle server
 */

public class MaxVideoLoginProfile {

    /**
     * Credentials and client name are fixed for every instance; only uiLanguage comes from the
     * caller.
     */
    private final String name = "sample_user";

    private final String password = "YOUR_PASSWORD";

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
