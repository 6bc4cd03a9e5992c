package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.Article;

/**
 * Opens an article's page when its view in the drawer slider is tapped.
 */
public class ArticleClickListener implements View.OnClickListener {
    public ArticleView articleView;
    public Article article;

    /**
     * Keeps the tapped view and the article it shows.
     */
    public ArticleClickListener(ArticleView articleView, Article article) {
        this.articleView = articleView;
        this.article = article;
    }

    /**
     * Starts a VIEW intent on the article's link.
     */
    @Override
    public void onClick(View view) {
        articleView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(article.link)));
    }
}
