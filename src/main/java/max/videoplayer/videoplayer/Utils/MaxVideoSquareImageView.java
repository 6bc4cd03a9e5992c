/*
 * Image view kept square by measuring both axes with one of its two incoming measure specs, picked
 * by the integer comparison in onMeasure.
 */
package max.videoplayer.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaxVideoSquareImageView
        extends AppCompatImageView {
    public MaxVideoSquareImageView(Context context, AttributeSet attrs) {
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
