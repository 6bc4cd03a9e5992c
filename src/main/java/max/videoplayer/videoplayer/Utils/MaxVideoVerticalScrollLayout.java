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

    /** Builds the layout from XML and sets up its vertical slide animations. */
    public MaxVideoVerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float height = 60 * context.getResources().getDisplayMetrics().density;
        setInAnimation(ObjectAnimator.ofFloat(null, "translationY", height, 0f));
        setOutAnimation(ObjectAnimator.ofFloat(null, "translationY", 0f, -height));
    }
}
