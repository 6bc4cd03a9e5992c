package zb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layout a slider draws itself on: a RelativeLayout that draws (so onDraw runs) and keeps the
 * colour it shows while enabled.
 */
public class SliderBase extends RelativeLayout {
    /**
     * The colour of the slider while it is enabled.
     */
    public int enabledBackgroundColor;

    /**
     * Made from a layout.
     */
    public SliderBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
}
