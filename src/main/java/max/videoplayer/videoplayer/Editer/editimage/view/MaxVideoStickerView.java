/*
 * Draws a set of bitmap stickers, each held as a CropOverlay with its own matrix and hit
 * rectangles, and lets the user select, move, delete, and scale-and-rotate them by touch.
 * stickerBank keeps them in insertion order, which is both the drawing order and the order in
 * which hit-testing walks them. On ACTION_DOWN, onTouchEvent sets touchMode from whichever
 * rectangle was hit. ACTION_MOVE applies the motion since the last event to the selected sticker,
 * and ACTION_UP resets the mode.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

import app.editimage.filter.CropOverlay;

import util.RectUtil;

public class MaxVideoStickerView extends View {


    /**
     * 0 is idle, 1 moves, 2 deletes, and 3 scales and rotates.
     */
    public int touchMode = 0;
    /**
     * Keyed stickers in insertion order; getBank hands out this same map, so changes made by
     * callers show on the next draw.
     */
    public LinkedHashMap<Integer, CropOverlay> stickerBank;

    /**
     * Finger position at the previous event; moves apply only the delta since then.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * The sticker whose dragging flag is set; selecting another sticker clears the previous one's
     * flag.
     */
    public CropOverlay selectedSticker;
    public int selectedId;
    /**
     * The last key handed out in stickerBank; each added sticker takes the next one.
     */
    public int count;
    public Paint paint = new Paint();

    public MaxVideoStickerView(Context context, AttributeSet attr) {
        super(context, attr);
        Paint boundsPaint = new Paint();
        stickerBank = new LinkedHashMap<>();
        touchMode = 0;
        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }

    @Override
    public void onSizeChanged(int w, int h, int oddw, int oddh) {
        super.onSizeChanged(w, h, oddw, oddh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stickers drawn later cover earlier ones, and only a sticker with dragging set gets its
        // frame and icons.
        for (Integer key : stickerBank.keySet()) {
            CropOverlay sticker = stickerBank.get(key);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            if (sticker.dragging) {
                // The frame and icons are drawn on a canvas rotated by the sticker's accumulated
                // angle in touchSlop, and restore keeps that rotation off the next sticker.
                canvas.save();
                canvas.rotate(sticker.touchSlop, sticker.handleArea.centerX(), sticker.handleArea.centerY());
                canvas.drawRoundRect(sticker.handleArea, 10, 10, sticker.paint);
                // closeBitmap goes into touchArea and resizeBitmap into cornerArea, both cropped
                // by clipRect.
                canvas.drawBitmap(CropOverlay.closeBitmap, sticker.clipRect, sticker.touchArea, null);
                canvas.drawBitmap(CropOverlay.resizeBitmap, sticker.clipRect, sticker.cornerArea, null);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                int deleteId = -1;
                // There is no break, so each hit overrides the previous one and the last matching
                // sticker in order, the one drawn on top, wins.
                for (Integer key : stickerBank.keySet()) {
                    CropOverlay sticker = stickerBank.get(key);
                    // A previewRect hit marks the sticker for removal; a later sticker's hit
                    // changes touchMode and cancels the removal.
                    if (sticker.previewRect.contains(x, y)) {
                        touchMode = 2;
                        deleteId = key;
                    } else if (sticker.selectionRect.contains(x, y)) {
                        if (selectedSticker != null) selectedSticker.dragging = false;
                        selectedSticker = sticker;
                        sticker.dragging = true;
                        touchMode = 3;
                        lastTouchX = x;
                        lastTouchY = y;
                        handled = true;
                    } else if (sticker.bounds.contains(x, y)) {
                        if (selectedSticker != null) selectedSticker.dragging = false;
                        selectedSticker = sticker;
                        sticker.dragging = true;
                        touchMode = 1;
                        lastTouchX = x;
                        lastTouchY = y;
                        handled = true;
                    }
                }
                // On a tap over empty space, touchMode is still 0 from the last ACTION_UP, so the
                // selection is cleared.
                if (!handled && selectedSticker != null && touchMode == 0) {
                    selectedSticker.dragging = false;
                    selectedSticker = null;
                    invalidate();
                }
                // deleteId stays -1 when no previewRect was hit, so nothing is removed.
                if (deleteId > 0 && touchMode == 2) {
                    stickerBank.remove(deleteId);
                    touchMode = 0;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // touchMode 0 makes any later moves do nothing until the next down.
                handled = false;
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                CropOverlay sticker;
                if (touchMode == 1) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    sticker = selectedSticker;
                    if (sticker != null) {
                        // Moves the image and every hit rectangle by the same delta so they stay
                        // aligned.
                        sticker.matrix.postTranslate(dx, dy);
                        sticker.bounds.offset(dx, dy);
                        sticker.handleArea.offset(dx, dy);

                        sticker.touchArea.offset(dx, dy);
                        sticker.cornerArea.offset(dx, dy);

                        sticker.selectionRect.offset(dx, dy);
                        sticker.previewRect.offset(dx, dy);
                        invalidate();
                    }
                } else {
                    // Only scale-and-rotate continues past this point; the other modes ignore the
                    // move.
                    if (touchMode != 3) return true;
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    sticker = selectedSticker;
                    if (sticker != null) {

                        // Scale and rotate around the sticker's centre by how the handle moved
                        float angle;
                        float px = sticker.bounds.centerX();
                        float py = sticker.bounds.centerY();
                        float ex = sticker.selectionRect.centerX();
                        float ey = sticker.selectionRect.centerY();

                        // Vector from the sticker centre to the handle centre before the move.
                        float oldDx = ex - px;
                        float oldDy = ey - py;

                        float previousSpan = (float) Math.sqrt((double) (oldDx * oldDx + oldDy * oldDy));

                        // px and py are reused as that vector plus the finger delta: old (100, 0)
                        // with delta (50, 0) gives (150, 0), so the scale is 1.5 and there is no
                        // rotation.
                        px = dx + ex - px;
                        py = dy + ey - py;

                        float newSpan = (float) Math.sqrt((double) (px * px + py * py));

                        float scale = newSpan / previousSpan;

                        // Refuses a scale that would bring the bounds width below 0.15 times
                        // cornerSize; rotation is then skipped too.
                        if (!(sticker.bounds.width() * scale / sticker.cornerSize < 0.15f)) {
                            sticker.matrix.postScale(scale, scale, sticker.bounds.centerX(), sticker.bounds.centerY());
                            RectF r = sticker.bounds;
                            float w = r.width();
                            float h = r.height();
                            // Grows the bounds about their centre: a width of 200 at scale 1.5
                            // moves each side out by 50.
                            r.left -= (scale * w - w) / 2f;
                            r.top -= (scale * h - h) / 2f;
                            r.right += (scale * w - w) / 2f;
                            r.bottom += (scale * h - h) / 2f;
                            // The handle rectangles are rebuilt from the new bounds instead of
                            // being scaled. The resize and selection areas go to the bottom-right
                            // corner and the close and preview areas to the top-left, each 30 px
                            // outside.
                            sticker.handleArea.set(sticker.bounds);

                            sticker.inflateHandles();
                            sticker.cornerArea.offsetTo(sticker.handleArea.right - 30f, sticker.handleArea.bottom - 30f);
                            sticker.touchArea.offsetTo(sticker.handleArea.left - 30f, sticker.handleArea.top - 30f);
                            sticker.selectionRect.offsetTo(sticker.handleArea.right - 30f, sticker.handleArea.bottom - 30f);
                            sticker.previewRect.offsetTo(sticker.handleArea.left - 30f, sticker.handleArea.top - 30f);
                            // Cosine of the turn between the old and new vectors; rounding can
                            // push it just past ±1, where acos would return NaN, so such events
                            // skip rotation.
                            angle = (oldDy * py + oldDx * px) / (previousSpan * newSpan);
                            if (!(angle > 1.0d || angle < -1.0d)) {
                                // The cross product's sign picks the direction: old (100, 0) to
                                // new (0, 100) gives cosine 0 and cross 10000, so +90 degrees.
                                float theta = (float) ((oldDx * py - px * oldDy) > 0.0f ? 1 : -1) * ((float) Math.toDegrees(Math.acos(angle)));
                                sticker.touchSlop += theta;
                                sticker.matrix.postRotate(theta, sticker.bounds.centerX(), sticker.bounds.centerY());
                                // These two rectangles were just reset unrotated, so they are
                                // rotated by the total accumulated angle, not by this event's
                                // theta.
                                RectUtil.rotateRect(sticker.selectionRect, sticker.bounds.centerX(), sticker.bounds.centerY(), sticker.touchSlop);
                                RectUtil.rotateRect(sticker.previewRect, sticker.bounds.centerX(), sticker.bounds.centerY(), sticker.touchSlop);
                            }
                        }
                        invalidate();
                    }
                }
                // Updated after both modes so the next move's delta is measured from here.
                lastTouchX = x;
                lastTouchY = y;
                return true;
        }
        return handled;
    }

    public LinkedHashMap<Integer, CropOverlay> getBank() {
        return stickerBank;
    }
}
