/*
 * Implements a horizontal seek bar on top of SliderBase. onDraw paints a track and a progress line
 * whose length follows value, while a child SliderThumb view is moved by touch or by setValue. The
 * thumb bounds minX and maxX are worked out on the first onDraw from the view and thumb sizes. The
 * value-to-pixel mapping in onDraw, onTouchEvent and setValue all depends on those bounds. A touch
 * maps x to an integer in min..max, and when a listener is set it also seeks PlayerManager's
 * mediaPlayer to the same fraction of its duration.
 */
package max.videoplayer.videoplayer.AudioPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import max.videoplayer.videoplayer.R;

import player.PlayerManager;
import zb.SliderBase;

/**
 * Draws a track plus a progress line and moves a thumb view. When a listener is set, touches also
 * seek PlayerManager's mediaPlayer.
 */
public class MaxVideoSlider extends SliderBase {
    /**
     * Both colors start green. setBackgroundColor replaces progressColor with the given color and
     * trackColor with a half-transparent light gray.
     */
    public int progressColor = Color.parseColor("#4CAF50");
    public int trackColor = Color.parseColor("#4CAF50");
    /**
     * The range used to map value to pixels. max must differ from min, since several steps divide
     * by max - min.
     */
    public int max = 100;
    public int min = 0;
    public OnValueChangedListener valueChangedListener;
    public SliderThumb thumb;
    /**
     * Set by the first onDraw once the thumb bounds are known. setValue moves the thumb only after
     * this.
     */
    public boolean initialized = false;
    /**
     * True while a finger is down inside the view, which makes onDraw draw a circle under the
     * thumb.
     */
    public boolean touching = false;
    public int value = 0;

    /**
     * Converts dp to pixels and truncates the result. For example, 3 dp at density 2.0 gives 6.
     */
    public static int dpToPx(final float dp, final Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public OnValueChangedListener getOnValueChangedListener() {
        return valueChangedListener;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.valueChangedListener = onValueChangedListener;
    }

    public MaxVideoSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(attrs);
    }

    /**
     * An inner class, so it can read the outer progressColor. The outer onDraw fills minX, maxX
     * and centerX, and centerX is not read anywhere shown.
     */
    public class SliderThumb extends View {
        public float minX;
        public float maxX;
        public float centerX;

        public void updateDrawable() {

            // The background is reloaded before it is recolored, so each call picks up the current
            // progressColor. The casts require a layer list that contains a shape with id
            // shape_bacground.
            setBackgroundResource(R.drawable.ic_max_hd_background_checkbox);
            LayerDrawable background = (LayerDrawable) getBackground();
            GradientDrawable shape = (GradientDrawable) background.findDrawableByLayerId(R.id.shape_bacground);
            shape.setColor(progressColor);
        }

        public SliderThumb(Context context) {
            super(context);

            updateDrawable();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            // Uses integer arithmetic. With height 48 and thumb width 15, the thumb starts at 24 -
            // 7 = 17, centered on the left end of the track.
            thumb.setX(getHeight() / 2 - thumb.getWidth() / 2);

            thumb.minX = thumb.getX();
            // The right bound mirrors the left inset. With width 300 it is 300 - 24 - 7 = 269, so
            // the thumb span is 269 - 17 = 252 px.
            thumb.maxX = getWidth() - getHeight() / 2 - thumb.getWidth() / 2;
            thumb.centerX = getWidth() / 2 - thumb.getWidth() / 2;
            initialized = true;
        }

        Paint paint = new Paint();
        paint.setColor(trackColor);
        paint.setStrokeWidth(dpToPx(3, getResources()));
        // The track runs from x = height/2 to width - height/2 at mid-height, leaving half the
        // height as margin at each end.
        canvas.drawLine(getHeight() / 2, getHeight() / 2, getWidth() - getHeight() / 2, getHeight() / 2, paint);

        paint.setColor(progressColor);
        float cx = thumb.maxX - thumb.minX;
        // The progress length is value's share of the range times the thumb span. With span 252,
        // min 0, max 100 and value 25, it is 63 px.
        float cxx = (cx / (max - min)) * (value - min);
        canvas.drawLine(getHeight() / 2, getHeight() / 2, getHeight() / 2 + cxx, getHeight() / 2, paint);

        if (touching) {
            paint.setColor(progressColor);
            paint.setAntiAlias(true);
            // A circle of radius height/4, centered on the middle of the thumb.
            canvas.drawCircle(thumb.getX() + thumb.getWidth() / 2, getHeight() / 2, getHeight() / 4, paint);
        }
        // Calling invalidate from onDraw schedules another draw, so the view keeps redrawing
        // continuously.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider ignores the touch, but the event is still consumed by the final return
        // true.
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // A touch outside the view's width clears touching and keeps the current value.
                if (event.getX() <= getWidth() && event.getX() >= 0) {
                    touching = true;
                    // TRUE is sent on every down and move inside the view, not once per drag.
                    if (valueChangedListener != null) valueChangedListener.onValueChanged(Boolean.TRUE);
                    // Pixels per unit. With span 252 and range 100 this is 2.52, so x = 143 gives
                    // min + (int) ((143 - 17) / 2.52) = 50.
                    float stepWidth = (thumb.maxX - thumb.minX) / (max - min);
                    int newValue;
                    if (event.getX() > thumb.maxX) newValue = max;
                    else if (event.getX() < thumb.minX) newValue = min;
                    else newValue = min + (int) ((event.getX() - thumb.minX) / stepWidth);

                    // The player is seeked only when the integer value changes, so small moves
                    // within one step do not seek again.
                    if (value != newValue) {
                        value = newValue;
                        if (valueChangedListener != null) {
                            // Seek the playing track to the chosen percentage
                            PlayerManager playerManager = PlayerManager.getInstance();
                            // Scales newValue within the min–max range, so the seek matches the
                            // thumb.
                            float progress = (newValue - min) / (float) (max - min);
                            // Only mediaPlayer is seeked: when just audioTrackPlayer is set,
                            // nothing happens. Any exception from the player is swallowed.
                            if (playerManager.audioTrackPlayer != null || playerManager.mediaPlayer != null) {
                                try {
                                    if (playerManager.mediaPlayer != null) {
                                        // A duration of 200000 ms at progress 0.5 seeks to 100000,
                                        // and lastProgress is set to that same position.
                                        int position = (int) (playerManager.mediaPlayer.getDuration() * progress);
                                        playerManager.mediaPlayer.seekTo(position);
                                        playerManager.lastProgress = position;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    // The thumb follows the raw finger position clamped to minX..maxX, not the
                    // rounded value, so it can sit between steps.
                    float x = event.getX();
                    if (x < thumb.minX) x = thumb.minX;
                    else if (x > thumb.maxX) x = thumb.maxX;
                    thumb.setX(x);
                    thumb.updateDrawable();

                    return true;
                } else {
                    touching = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling ends touching and sends FALSE to the listener.
                touching = false;
                if (valueChangedListener != null) valueChangedListener.onValueChanged(Boolean.FALSE);
            }
        }
        return true;
    }

    @Override
    public void invalidate() {
        // Invalidates the child thumb too, so its recolored background is redrawn along with the
        // track.
        thumb.invalidate();
        super.invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        progressColor = color;
        trackColor = Color.argb(128, 225, 225, 225);

        // enabledBackgroundColor is inherited from SliderBase and is updated only while the slider
        // is enabled.
        if (isEnabled()) enabledBackgroundColor = progressColor;
    }

    public void setAttributes(AttributeSet attrs) {
        setBackgroundResource(R.drawable.ic_max_hd_background_transparent);
        setMinimumHeight(dpToPx(48, getResources()));
        setMinimumWidth(dpToPx(80, getResources()));

        // android:background is read first as a resource reference and then as a literal color. -1
        // means the attribute is unset.
        final int bg_res =
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (bg_res != -1) setBackgroundColor(getResources().getColor(bg_res));
        else {
            final int color =
                    attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (color != -1) setBackgroundColor(color);
        }


        min = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        // Read from "max1"; if it is unset, the field's initial value is kept.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max1", max);
        // Read after min, so an unset value falls back to the min just read.
        value = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "value", min);

        thumb = new SliderThumb(getContext());
        RelativeLayout.LayoutParams thumb_params = new RelativeLayout.LayoutParams(dpToPx(15, getResources()),
                dpToPx(15, getResources()));
        // -1 is RelativeLayout.TRUE, so the thumb is centered vertically, while its horizontal
        // position comes from setX.
        thumb_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        thumb.setLayoutParams(thumb_params);
        addView(thumb);
    }

    public void setValue(final int value) {
        // Before the first draw the thumb bounds do not exist yet: the value is kept (the progress
        // line shows it) and the thumb follows at the next call after the first draw. Re-posting
        // the call until then never let the main looper go idle.
        if (!initialized) {
            this.value = value;
        } else {
            this.value = value;
            float cx = thumb.maxX - thumb.minX;
            // Matches onDraw. With span 240, min 0, max 100 and value 50, the offset is 120 px
            // before the inset.
            float cxx = (cx / (max - min)) * (value - min);
            // Adds the same inset as minX, height/2 minus half the thumb width, turning the offset
            // into the thumb's left edge.
            cxx = cxx + getHeight() / 2 - thumb.getWidth() / 2;
            thumb.setX(cxx);
            thumb.updateDrawable();
        }
    }

    public int getValue() {
        return value;
    }

    public interface OnValueChangedListener {
        /**
         * Called with Boolean.TRUE while the user drags the thumb and Boolean.FALSE when the
         * finger is lifted.
         */
        void onValueChanged(Object... args);
    }
}
