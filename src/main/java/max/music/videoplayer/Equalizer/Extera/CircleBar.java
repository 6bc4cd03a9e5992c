/*
 * Draws a circular dial whose highlighted arc and indicator follow a sweep angle, set either by
 * dragging inside the circle or by setProgressValue. onMeasure must run first, because it fixes
 * the radius, center and bounds that both onDraw and onTouchEvent read. A drag turns the touch
 * point into degrees past startAngle, clamps it to 0..maxSweepAngle and reports that as a fraction
 * of maxSweepAngle to the listener, with a final report on release or cancel. The dragging flag is
 * shared by touch handling and drawing, and it also shows the pressed indicator.
 */
package max.music.videoplayer.Equalizer.Extera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listener.OnCircleBarRotatingListener;

public class CircleBar extends View {
    public Drawable backgroundDrawable;
    public float centerX;
    public float centerY;
    /**
     * Raw angle from the last drag, in degrees past startAngle before clamping; it can exceed
     * maxSweepAngle or go negative, while sweepAngle keeps the clamped copy.
     */
    public float currentAngle;
    public boolean dragging;
    public Drawable indicatorNormalDrawable;
    public Drawable indicatorPressedDrawable;
    /**
     * These bounds are centered on the origin because onDraw translates the canvas to the view
     * center before using them.
     */
    public Rect indicatorBounds;
    public Rect ringBounds;
    public RectF arcBounds;
    public Path arcPath;
    public OnCircleBarRotatingListener rotatingListener;
    public Drawable ringActiveDrawable;
    public Drawable ringNormalDrawable;
    /**
     * Stays 0 until onMeasure runs; with zero radius every bound is empty, so nothing is drawn and
     * ACTION_DOWN never starts a drag.
     */
    public int radius = 0;
    /**
     * Canvas degrees clockwise from the 3 o'clock direction, since screen y grows downward; 130
     * lies in the lower-left quarter.
     */
    public int startAngle = 130;
    /**
     * With the defaults the arc runs from 130 over the top to 420, which is 60 degrees, leaving a
     * 70-degree gap at the bottom.
     */
    public int maxSweepAngle = 290;
    /**
     * Starts above maxSweepAngle and stays there until a drag or setProgressValue clamps it.
     */
    public float sweepAngle = 360.0F;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.ringNormalDrawable = null;
        this.ringActiveDrawable = null;
        this.backgroundDrawable = null;
        this.indicatorNormalDrawable = null;
        this.indicatorPressedDrawable = null;

        this.rotatingListener = null;

        this.ringBounds = new Rect();
        this.arcBounds = new RectF();
        this.indicatorBounds = new Rect();
        this.arcPath = new Path();

        this.centerX = 0.0F;
        this.centerY = 0.0F;

        // On API levels above 13 the view draws on a software layer, so the clipPath in onDraw is
        // rendered in software.
        if (Integer.parseInt(Build.VERSION.SDK) > 13) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.dragging = false;
        this.currentAngle = 0.0F;
    }

    /**
     * Uses asin of the vertical offset over the distance, so it returns only 0 to 90 degrees from
     * the horizontal axis. onTouchEvent supplies the quadrant. Example: a point 30 right of and 30
     * above the center gives asin(30/42.43) = 45.
     */
    public final float computeAngle(float x, float y) {
        float originLine = Math.abs(y - this.centerY);
        float angle = (float) Math.toDegrees(Math.asin(originLine / distanceFromCenter(x, y)));
        return angle;
    }

    public final float distanceFromCenter(float x, float y) {
        double rawDistance = Math.pow(x - this.centerX, 2) + Math.pow(y - this.centerY, 2);
        float normalizedDistance = (float) Math.sqrt(rawDistance);
        return normalizedDistance;
    }

    /**
     * Returns a point relative to the center, matching the translated canvas; with y pointing
     * down, 90 degrees gives (0, radius), straight below.
     */
    public final PointF pointOnCircle(double angle) {
        angle = Math.toRadians(angle);
        double x = (double) (this.radius) * Math.cos(angle);
        double y = (double) (this.radius) * Math.sin(angle);
        return new PointF((float) x, (float) y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(this.centerX, this.centerY);

        if (this.ringNormalDrawable != null && !this.ringBounds.isEmpty()) {
            canvas.save();
            this.ringNormalDrawable.setBounds(this.ringBounds);
            this.ringNormalDrawable.draw(canvas);
            canvas.restore();
        }

        if (this.ringActiveDrawable != null && !this.ringBounds.isEmpty()) {
            this.ringActiveDrawable.setBounds(this.ringBounds);
            canvas.save();
            // The path is reset on every draw so earlier arcs do not pile up in the clip.
            this.arcPath.reset();
            this.arcPath.addArc(this.arcBounds, (float) this.startAngle, this.sweepAngle);
            // A triangle from the center to both arc ends joins the arc contour, so the clip
            // follows the swept wedge and not just the arc's chord segment.
            this.arcPath.moveTo(0.0F, 0.0F);
            PointF currIndPos = this.pointOnCircle((double) this.startAngle);
            this.arcPath.lineTo(currIndPos.x, currIndPos.y);
            currIndPos = this.pointOnCircle((double) (this.startAngle + this.sweepAngle));
            this.arcPath.lineTo(currIndPos.x, currIndPos.y);
            this.arcPath.close();
            canvas.clipPath(this.arcPath);
            this.ringActiveDrawable.setBounds(this.ringBounds);
            this.ringActiveDrawable.draw(canvas);
            canvas.restore();
        }

        if (this.backgroundDrawable != null && !this.indicatorBounds.isEmpty()) {
            canvas.save();
            this.backgroundDrawable.setBounds(this.indicatorBounds);
            this.backgroundDrawable.draw(canvas);
            canvas.restore();
        }

        if (this.indicatorNormalDrawable != null && !this.indicatorBounds.isEmpty()) {
            canvas.save();
            this.indicatorNormalDrawable.setBounds(this.indicatorBounds);
            // Rotates about the center by sweepAngle minus 8 degrees, so the indicator turns with
            // the progress.
            canvas.rotate(this.sweepAngle - 8.0F);
            this.indicatorNormalDrawable.draw(canvas);
            canvas.restore();
        }

        // The pressed image is drawn over the normal one only while a drag is active.
        if (this.dragging && this.indicatorPressedDrawable != null && !this.indicatorBounds.isEmpty()) {
            canvas.save();
            this.indicatorPressedDrawable.setBounds(this.indicatorBounds);
            canvas.rotate(this.sweepAngle - 8.0F);
            this.indicatorPressedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The circle fits the smaller side, while the measured size itself may stay rectangular.
        int squareSize = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        this.radius = squareSize / 2;

        // Example: a 400 by 300 view gives radius 150 and center (200, 150).
        this.centerX = (float) (this.getMeasuredWidth() / 2);
        this.centerY = (float) (this.getMeasuredHeight() / 2);

        this.ringBounds.set(-this.radius, -this.radius, this.radius, this.radius);
        this.arcBounds.set(this.ringBounds);
        this.indicatorBounds.set(-this.radius, -this.radius, this.radius, this.radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        float x0 = event.getX();
        float y0 = event.getY();


        int action = event.getAction();
        float offset;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.distanceFromCenter(x0, y0) < this.radius) {
                    this.dragging = true;
                }
                // Returning true here keeps later move and up events coming, even for touches
                // outside the circle.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!this.dragging) {
                    return true;
                }
                // Leaving the circle ends the drag; a point exactly on the radius matches neither
                // branch and changes nothing.
                if (this.distanceFromCenter(x0, y0) > this.radius) {
                    this.dragging = false;
                    System.out.println("555  ======>>>>>>>>> " + this.currentAngle);
                } else if (this.distanceFromCenter(x0, y0) < this.radius) {
                    this.dragging = true;
                    // Quadrant of the touch point relative to the center, in screen coordinates
                    boolean isPositionOne = (x0 > this.centerX && y0 < this.centerY);
                    boolean isPositionTwo = (x0 < this.centerX && y0 < this.centerY);
                    boolean isPositionThree = (x0 > this.centerX && y0 > this.centerY);
                    boolean isPositionFour = (x0 < this.centerX && y0 > this.centerY);

                    if (isPositionOne) {
                        // Upper right is canvas angle 360 minus a. Example: with startAngle 130
                        // and a = 45, the result is 360 - 130 - 45 = 185.
                        this.currentAngle = (360 - this.startAngle) - this.computeAngle(x0, y0);

                        System.out.println("111  ======>>>>>>>>> " + this.currentAngle);
                    } else if (isPositionTwo) {
                        this.currentAngle = (180 - this.startAngle) + this.computeAngle(x0, y0);

                        System.out.println("222  ======>>>>>>>>> " + this.currentAngle);
                    } else if (isPositionThree) {
                        // Lower right is canvas angle a, and 360 is added to wrap it past
                        // startAngle: a = 30 gives 260, while a = 80 gives 310, which is clamped
                        // to 290.
                        this.currentAngle = (360 - this.startAngle) + this.computeAngle(x0, y0);

                        System.out.println("x  =>> " + x0 + " =>> " + this.centerX + "y  =>> " + y0 + " =>> " + this.centerY + "isPositionOne  =>> " + isPositionOne + "" + " isPositionTwo =>> " + isPositionTwo);

                    } else if (isPositionFour) {
                        // Lower left is canvas angle 180 minus a. Example: a = 30 gives 20, and a
                        // = 60 gives -10, which is clamped to 0.
                        this.currentAngle = (180 - this.startAngle) - (this.computeAngle(x0, y0));
                        System.out.println("444  ======>>>>>>>>> " + this.currentAngle);
                    }

                    this.sweepAngle = this.currentAngle;

                    if (this.sweepAngle > this.maxSweepAngle) {
                        this.sweepAngle = (float) this.maxSweepAngle;
                    }
                    if (this.sweepAngle < 0.0F) {
                        this.sweepAngle = 0.0F;
                    }
                    // Example: a sweep of 185 out of 290 reports about 0.638.
                    offset = this.sweepAngle / (float) this.maxSweepAngle;
                    if (this.rotatingListener != null) {
                        this.rotatingListener.onRotating(offset);
                    }
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The listener receives the clamped sweep as a fraction, even when no drag moved
                // it.
                this.dragging = false;
                // Reported on every up or cancel, whether or not a drag took place.
                offset = this.sweepAngle / (float) this.maxSweepAngle;
                if (this.rotatingListener != null) {
                    this.rotatingListener.onRotationEnd(offset);
                }
                break;
            }
            default:
                // Other actions are consumed without a redraw.
                return true;
        }
        this.invalidate();
        return (true);
    }

    public void setMaxSweepAngle(int sweep) {
        // sweepAngle is not rescaled here, so the fraction reported next changes even though the
        // arc on screen does not.
        this.maxSweepAngle = sweep;
        this.invalidate();
    }

    public void setOnCircleBarRotatingListener(OnCircleBarRotatingListener l) {
        this.rotatingListener = l;
    }

    public void setProgressBackgroundResId(int id) {
        this.backgroundDrawable = this.getResources().getDrawable(id);
        this.invalidate();
    }

    public void setProgressRingActiveResId(int id) {
        this.ringActiveDrawable = this.getResources().getDrawable(id);
        this.invalidate();
    }

    public void setProgressRingNormalResId(int id) {
        this.ringNormalDrawable = this.getResources().getDrawable(id);
        this.invalidate();
    }

    public void setProgressValue(float progress) {
        // Written as a negated comparison, so NaN also becomes 1.
        if (!(progress <= 1.0F)) {
            progress = 1.0F;
        }

        if (progress < 0.0F) {
            progress = 0.0F;
        }

        // Example: 0.5 with the default 290 gives a sweep of 145 degrees.
        this.sweepAngle = (float) this.maxSweepAngle * progress;
        this.invalidate();
    }

    public void setSelectedNormalIndResId(int id) {
        this.indicatorNormalDrawable = this.getResources().getDrawable(id);
        this.invalidate();
    }

    public void setSelectedPressedIndResId(int id) {
        this.indicatorPressedDrawable = this.getResources().getDrawable(id);
        this.invalidate();
    }

    public void setStartAngle(int angle) {
        // The touch formulas subtract startAngle, so drags stay measured from the new start.
        this.startAngle = angle;
        this.invalidate();
    }
}
