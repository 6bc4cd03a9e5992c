package max.music.videoplayer.opensubtitlelibrary.Models.Network;

/**
 * Profile used to log in to the subtitle server
 */

public class LoginProfile {

    /**
     * The account comes from the settings "subtitles.api.user" and "subtitles.api.password"
     * (empty when unset); the client name is fixed and uiLanguage comes from the caller.
     */
    private final String name = System.getProperty("subtitles.api.user", "");

    private final String password = System.getProperty("subtitles.api.password", "");

    private final String uiLanguage;

    private final String clientName;

    /**
     * @param uiLanguage The user interface language
     */
    public LoginProfile(String uiLanguage){
        this.uiLanguage = uiLanguage;
        clientName = "videoPlayer";
    }

    public String getClientName() {
        return clientName;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUiLanguage() {
        return uiLanguage;
    }
}
