/*
 * A RelativeLayout holding one ImageView, which setBitmap replaces on each call, centred and sized
 * to keep the bitmap's aspect ratio.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MaxVideoTextStickerView extends RelativeLayout {

    public ImageView imageView;

    public MaxVideoTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
    }

    public void setBitmap(Bitmap bitmap) {
        // Removes the old view so repeated calls don't stack images.
        if (imageView != null) {
            removeView(imageView);
        }
        imageView = new ImageView(getContext());
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        p.addRule(CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(p);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setDrawingCacheEnabled(true);
        imageView.setImageBitmap(bitmap);
        addView(imageView);

    }

    /**
     * Returns null until setBitmap is first called.
     */
    public ImageView getBitmapHolderImageView() {
        return this.imageView;
    }
}
