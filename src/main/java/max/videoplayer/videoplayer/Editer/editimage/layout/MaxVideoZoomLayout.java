/*
 * Wraps a single child view so the user can pinch-zoom it between 1x and 4x, double-tap to toggle
 * zoom, and drag it while zoomed. One touch listener updates the shared mode, scale and
 * translation fields, then feeds each event to a ScaleGestureDetector whose onScale callback
 * changes scale. It then clamps the translation so no gap opens between the scaled child's edges
 * and its unscaled area, and applies scale and translation to the child.
 */
package max.videoplayer.videoplayer.Editer.editimage.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class MaxVideoZoomLayout extends FrameLayout
        implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * While DRAG or ZOOM, the listener clamps the translation and updates the child; in NONE it
     * leaves them alone.
     */
    public TouchMode mode = TouchMode.NONE;
    /**
     * onScale and the double tap keep this within 1..4, but setChildScale stores whatever it is
     * given.
     */
    public float scale = 1f;
    /**
     * Last factor applied by onScale; it is 0 before the first one and after a sign mismatch
     * clears it.
     */
    public float lastScaleFactor = 0f;

    /**
     * Finger position minus the saved translation at drag start, so translation = finger - origin
     * resumes from where the last drag ended.
     */
    public float dragOriginX = 0f, dragOriginY = 0f;
    public float translateX = 0f, translateY = 0f;
    /**
     * Translation committed on ACTION_UP and used as the base for the next drag.
     */
    public float savedTranslateX = 0f, savedTranslateY = 0f;

    /**
     * Set by a single tap and cleared once a double tap is handled.
     */
    public boolean tapPending = false;
    public long lastTapTime = System.currentTimeMillis();
    /**
     * Whether the last double tap zoomed in; if so, the next one returns to 1x.
     */
    public boolean doubleTapZoomed = false;

    public enum TouchMode {
        NONE, DRAG, ZOOM
    }

    public MaxVideoZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);

        setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // A second tap within 300 ms toggles between 1x and double zoom
                    if (tapPending && (System.currentTimeMillis() - lastTapTime) <= 300) {
                        if (doubleTapZoomed) {
                            scale = 1f;
                            doubleTapZoomed = false;
                        } else {
                            // Doubles from the current scale, so 1.5x becomes 3x, capped at 4x.
                            scale = Math.min(scale * 2.0f, 4.0f);
                            doubleTapZoomed = true;
                        }
                        mode = TouchMode.ZOOM;
                        tapPending = false;
                    } else {
                        // Dragging starts only when zoomed in, because at 1x there is nothing to
                        // pan.
                        if (scale > 1f) {
                            mode = TouchMode.DRAG;
                            dragOriginX = event.getX() - savedTranslateX;
                            dragOriginY = event.getY() - savedTranslateY;
                        }
                        // Every down that is not a double tap arms the next one, whether or not a
                        // drag began.
                        tapPending = true;
                        lastTapTime = System.currentTimeMillis();
                    }
                    break;

                // A second finger switches to ZOOM so that the detector's scale change gets
                // applied below.
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = TouchMode.ZOOM;
                    break;

                case MotionEvent.ACTION_UP:
                    mode = TouchMode.NONE;
                    // Commits the already clamped translation so the next drag continues from it;
                    // ACTION_POINTER_UP does not do this.
                    savedTranslateX = translateX;
                    savedTranslateY = translateY;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mode = TouchMode.NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == TouchMode.DRAG) {
                        translateX = event.getX() - dragOriginX;
                        translateY = event.getY() - dragOriginY;
                    }
                    break;
            }

            // Runs after the switch so onScale sees every event and the new scale is applied in
            // this same pass.
            scaleDetector.onTouchEvent(event);

            if ((mode == TouchMode.DRAG && scale >= 1f) || mode == TouchMode.ZOOM) {
                // Keeps the parent from intercepting the gesture while panning or zooming.
                getParent().requestDisallowInterceptTouchEvent(true);

                // Reduces to width*(scale-1)/2: width 1000 at 2x gives ±500, and at 1x it gives 0,
                // so returning to 1x also zeroes the translation.
                float maxTranslateX = (getContentView().getWidth() - (getContentView().getWidth() / scale)) / 2 * scale;
                float maxTranslateY = (getContentView().getHeight() - (getContentView().getHeight() / scale)) / 2 * scale;

                translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);

                updateTransform();
            }

            // Consumes every event so later MOVE and UP events keep arriving.
            return true;
        });
    }

    /**
     * Scaling uses the child's pivot, which defaults to its centre, so the clamp above matches it.
     */
    public final void updateTransform() {
        getContentView().setScaleX(scale);
        getContentView().setScaleY(scale);
        getContentView().setTranslationX(translateX);
        getContentView().setTranslationY(translateY);
    }

    /**
     * The zoomed content must be the first child; with no child this returns null and the callers
     * throw.
     */
    public final View getContentView() {
        return getChildAt(0);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // Applies the factor when none is recorded or it has the same sign as the last one;
        // otherwise clears the record so the next factor is applied.
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            // At 3.5x, a factor of 1.2 gives 4.2, which is stored as 4.
            scale = Math.max(1f, Math.min(scale, 4.0f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Sets the scale and the child's scaling directly, leaving the translation and the double-tap
     * state unchanged.
     */
    public void setChildScale(float scale) {
        this.scale = scale;
        getContentView().setScaleX(scale);
        getContentView().setScaleY(scale);
    }
}
