/*
 * Measures normally, then replaces the measured height with the measured width, so the height
 * follows the width whatever the height spec.
 */
package max.music.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import u.n_2;

public class SquareImageView_width extends n_2 {
    public SquareImageView_width(Context context, AttributeSet attrs){ super(context, attrs); }
    public void onMeasure(int widthSpec, int heightSpec){
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
