package ads;

import java.util.List;

import model.Article;

/**
 * Body of the promo API's getAds answer: the promoted apps and the articles of the drawer slider.
 */
public class AdsResponse {
    public List<AdItem> apps;
    public List<Article> data;
}
