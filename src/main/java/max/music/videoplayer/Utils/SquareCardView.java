/*
 * Forces a square card by passing the smaller of the two raw measure spec values as both the width
 * and the height spec.
 */
package max.music.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onMeasure(int width, int height) {
        int newWidth = width <= height ? width : height;
        super.onMeasure(newWidth, newWidth);
    }
}
