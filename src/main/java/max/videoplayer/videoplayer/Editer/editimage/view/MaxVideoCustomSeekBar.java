/*
 * A SeekBar that recomputes thumbBounds on each draw as a 6-pixel-high strip, centred vertically
 * and inset by the thumb offset on both sides.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MaxVideoCustomSeekBar extends SeekBar {
    public Rect thumbBounds;
    public float maxProgress;
    public int trackHeight;

    public MaxVideoCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBounds = new Rect();
        Paint progressPaint = new Paint();
        trackHeight = 6;
        // Read once here, so later setMax calls are not reflected.
        maxProgress = getMax();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // For a height of 40 this gives top 17 and bottom 23.
        thumbBounds.set(getThumbOffset(), getHeight() / 2 - trackHeight / 2, getWidth() - getThumbOffset(), getHeight() / 2 + trackHeight / 2);
        super.onDraw(canvas);
    }
}
