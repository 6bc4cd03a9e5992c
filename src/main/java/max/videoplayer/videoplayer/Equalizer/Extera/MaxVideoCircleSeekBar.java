package max.videoplayer.videoplayer.Equalizer.Extera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial for a value from 0 to a maximum: a ring whose arc, swept clockwise from startAngle,
 * grows with the value, and a knob at its end. Dragging inside the ring turns it and reports the
 * new value. Made from the other version's CircleBar.
 */
public class MaxVideoCircleSeekBar extends View {
    public float centerX;
    public float centerY;
    public float currentAngle;
    public boolean dragging;
    public RectF arcBounds;
    public Paint ringPaint;
    public Paint activePaint;
    public Paint knobPaint;
    public OnProgressChangeListener progressListener;
    public int radius = 0;
    /**
     * Degrees clockwise from the positive x axis.
     */
    public int startAngle = 130;
    public int maxSweepAngle = 290;
    /**
     * Starts above maxSweepAngle until setCurProcess or a drag sets it.
     */
    public float sweepAngle = 360.0F;
    /**
     * The largest value; the value is shown as a share of it.
     */
    public int maxProcess = 100;
    /**
     * The value last set or dragged to.
     */
    public int curProcess = 0;

    /**
     * Told of each value the user turns the dial to.
     */
    public interface OnProgressChangeListener {
        /**
         * Called while dragging with the dial and its new value, 0 to the maximum.
         */
        void onProgressChanged(MaxVideoCircleSeekBar circleSeekBar, int progress);
    }

    public MaxVideoCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.progressListener = null;

        this.arcBounds = new RectF();

        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setColor(Color.DKGRAY);
        this.activePaint = new Paint(this.ringPaint);
        this.activePaint.setColor(Color.parseColor("#B24242"));
        this.knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.knobPaint.setColor(Color.WHITE);

        this.centerX = 0.0F;
        this.centerY = 0.0F;

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.dragging = false;
        this.currentAngle = 0.0F;
    }

    public final float computeAngle(float x, float y) {
        float originLine = Math.abs(y - this.centerY);
        // Angle between the center-to-touch line and the horizontal, 0 to 90 degrees. Callers only
        // pass points off both axes, so the distance is never zero here.
        float angle = (float) Math.toDegrees(Math.asin(originLine / distanceFromCenter(x, y)));
        return angle;
    }

    public final float distanceFromCenter(float x, float y) {
        double rawDistance = Math.pow(x - this.centerX, 2) + Math.pow(y - this.centerY, 2);
        float normalizedDistance = (float) Math.sqrt(rawDistance);
        return normalizedDistance;
    }

    public final PointF pointOnCircle(double angle, float distance) {
        angle = Math.toRadians(angle);
        double x = (double) distance * Math.cos(angle);
        double y = (double) distance * Math.sin(angle);
        return new PointF((float) x, (float) y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.radius <= 0) {
            return;
        }
        // All bounds are set around the origin, so drawing is shifted to the view center first.
        canvas.translate(this.centerX, this.centerY);

        // The ring and the part of it swept so far, then the knob at the end of the sweep.
        canvas.drawArc(this.arcBounds, (float) this.startAngle, (float) this.maxSweepAngle, false, this.ringPaint);
        canvas.drawArc(this.arcBounds, (float) this.startAngle, Math.min(this.sweepAngle, this.maxSweepAngle), false, this.activePaint);
        PointF knob = this.pointOnCircle(this.startAngle + Math.min(this.sweepAngle, this.maxSweepAngle), this.arcBounds.width() / 2);
        canvas.drawCircle(knob.x, knob.y, this.dragging ? this.radius / 6f : this.radius / 8f, this.knobPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The circle uses the smaller side so it fits inside a non-square view.
        int squareSize = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        this.radius = squareSize / 2;

        this.centerX = (float) (this.getMeasuredWidth() / 2);
        this.centerY = (float) (this.getMeasuredHeight() / 2);

        // The ring is drawn a knob's width inside the view, so the knob stays visible.
        float ringRadius = this.radius * 0.8f;
        this.arcBounds.set(-ringRadius, -ringRadius, ringRadius, ringRadius);
        this.ringPaint.setStrokeWidth(this.radius / 10f);
        this.activePaint.setStrokeWidth(this.radius / 10f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x0 = event.getX();
        float y0 = event.getY();

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.distanceFromCenter(x0, y0) < this.radius) {
                    this.dragging = true;
                }
                // Returning true on every down, inside or not, keeps the following move and up
                // events coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Once a drag leaves the circle it stays off for the rest of the gesture, even if
                // the finger comes back inside.
                if (!this.dragging) {
                    return true;
                }
                if (this.distanceFromCenter(x0, y0) > this.radius) {
                    this.dragging = false;
                } else if (this.distanceFromCenter(x0, y0) < this.radius) {
                    // Quadrant of the touch point relative to the center, in screen coordinates
                    boolean isPositionOne = (x0 > this.centerX && y0 < this.centerY);
                    boolean isPositionTwo = (x0 < this.centerX && y0 < this.centerY);
                    boolean isPositionThree = (x0 > this.centerX && y0 > this.centerY);
                    boolean isPositionFour = (x0 < this.centerX && y0 > this.centerY);

                    if (isPositionOne) {
                        // Sweep is measured clockwise from startAngle, because Canvas angles grow
                        // clockwise with y pointing down. Upper right: a touch 45 degrees above
                        // horizontal sits at 315, so with startAngle 130 the sweep is 360 - 130 -
                        // 45 = 185.
                        this.currentAngle = (360 - this.startAngle) - this.computeAngle(x0, y0);
                    } else if (isPositionTwo) {
                        // Upper left sits at 180 + a, e.g. a = 30 gives 50 + 30 = 80.
                        this.currentAngle = (180 - this.startAngle) + this.computeAngle(x0, y0);
                    } else if (isPositionThree) {
                        // Lower right is counted past 360 so the arc keeps growing after the top,
                        // e.g. a = 30 gives 230 + 30 = 260.
                        this.currentAngle = (360 - this.startAngle) + this.computeAngle(x0, y0);
                    } else if (isPositionFour) {
                        // Lower left sits at 180 - a; for a above 180 - startAngle this goes
                        // negative and is clamped to 0 below.
                        this.currentAngle = (180 - this.startAngle) - (this.computeAngle(x0, y0));
                    }

                    this.sweepAngle = this.currentAngle;

                    // Keeps the sweep in [0, maxSweepAngle] so the share stays in [0, 1]. With 130
                    // + 290 the arc ends at 60 degrees, leaving a 70 degree gap at the bottom.
                    if (this.sweepAngle > this.maxSweepAngle) {
                        this.sweepAngle = (float) this.maxSweepAngle;
                    }
                    if (this.sweepAngle < 0.0F) {
                        this.sweepAngle = 0.0F;
                    }
                    // The share of the sweep is scaled to the value, e.g. half of 0..1000 is 500.
                    this.curProcess = Math.round(this.sweepAngle / (float) this.maxSweepAngle * this.maxProcess);
                    if (this.progressListener != null) {
                        this.progressListener.onProgressChanged(this, this.curProcess);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                break;
            default:
                return true;
        }
        this.invalidate();
        return (true);
    }

    /**
     * Sets the largest value; the dial keeps its value and shows it as a share of the new maximum.
     */
    public void setMaxProcess(int max) {
        this.maxProcess = max;
        setCurProcess(this.curProcess);
    }

    /**
     * Sets the value shown, held between 0 and the maximum.
     */
    public void setCurProcess(int progress) {
        this.curProcess = Math.max(0, Math.min(progress, this.maxProcess));
        // Scales the value to degrees, e.g. half of the maximum gives 145.
        this.sweepAngle = this.maxProcess > 0 ? (float) this.maxSweepAngle * this.curProcess / this.maxProcess : 0;
        this.invalidate();
    }

    /**
     * Sets the listener told of each value the user turns the dial to.
     */
    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }
}
