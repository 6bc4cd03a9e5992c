/*
 * Relative layout kept square by measuring itself and its children with one of its two incoming
 * measure specs, picked by the integer comparison in onMeasure.
 */
package max.videoplayer.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxVideoSquareRelativeLayout
        extends RelativeLayout {
    public MaxVideoSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the smaller of the two specs for both dimensions.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal specs take this branch; either choice gives the same result.
        if (widthMeasureSpec <= heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
