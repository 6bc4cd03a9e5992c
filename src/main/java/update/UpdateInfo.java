package update;

/**
 * The update notice the app gets from its remote config (and caches): the message, what to do
 * (status 1 notice, 2 forced update, 3 optional update), the newest version code, and the link,
 * logo and title of the app a notice points to.
 */
public class UpdateInfo {
    /** Text shown in the update dialog and on the notice screen. */
    public String message;
    /** 1 = notice of a new app, 2 = update required, 3 = update offered. */
    public int status;
    /** Address of the app a notice points to. */
    public String link;
    /** Newest version code of this app. */
    public int versionCode;
    /** Logo address of the app a notice points to; empty when none. */
    public String appLogo = "";
    /** Title of the app a notice points to. */
    public String appTitle = "";

    /** Holds the given message, status, link and newest version code. */
    public UpdateInfo(String message, int status, String link, int versionCode) {
        this.message = message;
        this.status = status;
        this.link = link;
        this.versionCode = versionCode;
    }
}
