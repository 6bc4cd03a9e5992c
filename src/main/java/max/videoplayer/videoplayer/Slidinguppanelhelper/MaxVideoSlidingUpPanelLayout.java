package max.videoplayer.videoplayer.Slidinguppanelhelper;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The sliding-up panel of the music screen: the panel library's layout under the name the layouts
 * and the screen use.
 */
public class MaxVideoSlidingUpPanelLayout extends SlidingUpPanelLayout {

    /**
     * Made from a layout.
     */
    public MaxVideoSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a listener for the panel's slide and state changes.
     */
    public void setPanelSlideListener(PanelSlideListener listener) {
        addPanelSlideListener(listener);
    }
}
