package ads;

/**
 * One promoted app of the promo API's answer: its name, icon address and store package name.
 */
public class AdItem {
    public String appName;
    public String iconUrl;
    public String packageName;
}
