/*
 * Image view whose height is forced to equal the width it measures, whatever the height spec says,
 * making a square sized by its width.
 */
package max.videoplayer.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaxVideoSquareImageView_width
        extends AppCompatImageView {
    public MaxVideoSquareImageView_width(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Height always follows the measured width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so getMeasuredWidth() holds this pass's width.
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
