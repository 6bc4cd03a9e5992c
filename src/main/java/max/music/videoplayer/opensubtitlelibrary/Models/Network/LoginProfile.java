package max.music.videoplayer.opensubtitlelibrary.Models.Network;

/**
 * Profile used to log in to the subtitle server
 */

public class LoginProfile {

    /**
     * Credentials and client name are fixed for every instance; only uiLanguage comes from the
     * caller.
     */
    private final String name = "sample_user";

    private final String password = "YOUR_PASSWORD";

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
