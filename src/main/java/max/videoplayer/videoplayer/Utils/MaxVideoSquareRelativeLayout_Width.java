/*
 * Relative layout whose height is forced to equal its measured width, so it forms a square sized
 * by its width.
 */
package max.videoplayer.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxVideoSquareRelativeLayout_Width
        extends RelativeLayout {
    public MaxVideoSquareRelativeLayout_Width(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Height always follows the measured width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were already measured by super against the original height spec; only this
        // layout's own height is replaced.
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
