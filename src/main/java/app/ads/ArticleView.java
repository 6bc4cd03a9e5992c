/*
 * A NestedScrollView that inflates max_hd_article_view into itself, shows an Article's title and
 * image, and hands clicks on the nv_home row to ArticleClickListener. Each setup step runs in its
 * own try block, so a failure in one, such as a null article field, does not stop the others.
 * Scrolling logs when the content reaches its top or bottom edge.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import max.videoplayer.videoplayer.R;

import model.Article;

public class ArticleView extends NestedScrollView{
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view =  getChildAt(0);
        // diff is the gap between the child's bottom and the bottom of the visible area. For
        // example, a bottom of 2000 with a height of 800 and a scrollY of 1200 gives 0, which
        // counts as the bottom edge; only an exact 0 does.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            Log.i("TTT","bottom edge");
        } else  if (getScrollY() == 0) {
            Log.i("TTT","top edge");
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public ArticleView(Activity context, final Article article) {
        super(context, null);
        inflate(getContext(), R.layout.max_hd_article_view,this);
        ImageView icon = findViewById(R.id.nv_ic_home);
        LinearLayout llAppHome = findViewById(R.id.nv_home);
        TextView title = findViewById(R.id.tv_nv_ic_home);
        try {
            title.setText(article.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // load the article icon
            Glide.with(getContext()).load(article.image).fitCenter().into(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener receives both this view and the article.
            llAppHome.setOnClickListener(new ArticleClickListener(this,article));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
