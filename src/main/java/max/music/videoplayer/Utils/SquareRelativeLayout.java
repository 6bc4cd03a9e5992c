/*
 * Makes the layout square by handing the smaller of the two raw measure spec values to
 * RelativeLayout as both width and height spec.
 */
package max.music.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onMeasure(int width, int height) {
        int newWidth = width <= height ? width : height;
        super.onMeasure(newWidth, newWidth);
    }
}
