/*
 * Holds drawing and hit-test state for a crop selection overlay: a white anti-aliased stroke
 * paint, a matrix, several rectangles and close and resize icons. The icons are decoded into
 * static fields once and shared by every instance. The rectangles start null, so callers must
 * assign them before use.
 */
package app.editimage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import max.videoplayer.videoplayer.R;

public class CropOverlay {
	
    /**
     * Shared by all instances; only the first constructor call decodes it, and later ones reuse
     * it.
     */
    public static Bitmap closeBitmap;
    public static Bitmap resizeBitmap;
    public Bitmap bitmap;
    public float cornerSize;
    public RectF handleArea;
    public Matrix matrix;
    public Paint paint = new Paint();
    
    public float touchSlop = 0.0f;
    public RectF touchArea;
    
    public RectF cornerArea;
    public boolean dragging = false;
    public RectF selectionRect;
    public Rect clipRect ;
    public RectF bounds;
    public RectF previewRect;
    public CropOverlay(Context ctx) {
        // allocated and discarded
        new Paint();
        // -1 is opaque white as an ARGB int (0xFFFFFFFF).
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(-65536);
        shadowPaint.setAlpha(120);
        Paint shadowPaint1 = new Paint();
        shadowPaint1.setColor(-16711936);
        shadowPaint1.setAlpha(120);
        // Decoding runs only while the static field is still null.
        if (closeBitmap == null) {
            closeBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_max_hd_ed_ic_close);
        }
        if (resizeBitmap == null) {
            resizeBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_max_hd_ed_ic_resize);
        }
    }
    
    /**
     * Grows handleArea by 25 on every side, so a left of 100 and a right of 200 become 75 and 225.
     * Each call grows it again, and handleArea must be non-null.
     */
    public final void inflateHandles() {
        handleArea.left -= 25.0f;
        handleArea.right += 25.0f;
        handleArea.top -= 25.0f;
        handleArea.bottom += 25.0f;
    }
}
