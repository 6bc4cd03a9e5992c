package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of the image viewers: one image per page, loaded from its file path or content uri.
 */
public class ImagePagerAdapter extends PagerAdapter {
    /** Context the pages are built and loaded in. */
    public Context context;
    /** Pager that shows the pages. */
    public ViewPager viewPager;
    /** Paths (or content uris) of the images, one per page. */
    public ArrayList<String> paths;

    /** Pages through the given image paths in the given pager. */
    public ImagePagerAdapter(Context context, ViewPager viewPager, ArrayList<String> paths) {
        this.context = context;
        this.viewPager = viewPager;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(paths.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
