package max.videoplayer.videoplayer.Utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * Shows the items of its adapter one at a time and, while flipping, slides each new item in from
 * below as the old one leaves upwards.
 */
public class MaxVideoVerticalScrollLayout extends AdapterViewFlipper {

    /** Builds the layout from XML; its slide animations are set once its height is known. */
    public MaxVideoVerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the vertical slide animations to the layout's full height, so the old item leaves it. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setInAnimation(ObjectAnimator.ofFloat(null, "translationY", h, 0f));
        setOutAnimation(ObjectAnimator.ofFloat(null, "translationY", 0f, -h));
    }
}
