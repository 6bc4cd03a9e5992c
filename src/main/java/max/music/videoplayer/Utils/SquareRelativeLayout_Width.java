/*
 * Lets RelativeLayout measure its children with the original specs, then sets its own size to
 * width by width, without measuring the children again.
 */
package max.music.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout_Width extends RelativeLayout {
    public SquareRelativeLayout_Width(Context context, AttributeSet attrs){ super(context, attrs); }
    public void onMeasure(int widthSpec, int heightSpec){
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
