/*
 * Draws its image as a circle filled by a bitmap shader, with an optional stroked ring as its
 * border. The constructor reads border width and colour from styled attributes. Every image setter
 * stores a bitmap and calls setupShader, which scales and centres the shader so the bitmap covers
 * the area inside the border. onSizeChanged reruns that setup because the radii depend on the view
 * size, and onDraw paints the image circle and then the ring. isReady and setupPending hold back
 * any setup requested before the constructor body finishes, then run it at its end.
 */
package max.music.videoplayer.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import attrs.Styleable;

import helpers.LikePatternHelper;

import u.n_2;

/*****************************************************************************************
 * A subclass of ImageView to show image as circle shape
 ****************************************************************************************/
public class CircleImageView extends n_2 {
    /**
     * getScaleType always returns this value, and setScaleType throws for any other.
     */
    public static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Config of the bitmaps that drawableToBitmap draws non-bitmap drawables into.
     */
    public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    // border settings
    public int borderWidth;
    /**
     * Defaults to black when the attribute is absent; applied to borderPaint in setupShader and
     * setBorderColor.
     */
    public int borderColor;

    // Field to store bitmap
    public Bitmap bitmap;

    public BitmapShader shader;
    public final RectF drawableRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();

    // Field to set paint
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    // Size of the current bitmap
    public int bitmapWidth, bitmapHeight;
    /**
     * Radius of the centre line of the border stroke; the stroke spreads half its width to each
     * side.
     */
    public float borderRadius;
    public float imageRadius;

    /**
     * Set only at the end of the constructor; until then setupShader defers its work.
     */
    public boolean isReady;
    public boolean setupPending;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Indices 1 and 0 below refer to entries of the Styleable.CircleImageView array.
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.CircleImageView, 0, 0);

        // To initialize member variable
        borderWidth = attributes.getDimensionPixelSize(1, 0);
        borderColor = attributes.getColor(0, Color.BLACK);

        // Hands the TypedArray back for reuse; it must not be read after this.
        attributes.recycle();

        // Goes to super because this class's setScaleType only validates and never passes the
        // value on.
        super.setScaleType(defaultScaleType);

        isReady = true;

        // Runs a setup that was requested while isReady was still false.
        if (setupPending) {
            setupShader();
            setupPending = false;
        }
    }

    // To set shader
    public final void setupShader() {
        if (!isReady) {
            setupPending = true;
            return;
        }

        // Without a bitmap, the previous shader, paints and radii are left as they were.
        if (bitmap == null) {
            return;
        }

        // CLAMP extends the edge pixels past the bitmap instead of tiling it.
        shader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Before layout the size is zero; onSizeChanged reruns this once the real size is known.
        viewRect.set(0, 0, getWidth(), getHeight());

        // Example: a view of 100 by 80 with border 4 gives min(38, 48) = 38, so the 4-pixel stroke
        // spans 36 to 40, the edge of the shorter side.
        borderRadius = Math.min(
                (viewRect.height() - borderWidth) / 2.0f,
                (viewRect.width() - borderWidth) / 2.0f
        );

        // Same example: inset by the border on each side this gives 92 by 72, so imageRadius is 36
        // and meets the ring's inner edge.
        drawableRect.set(
                borderWidth,
                borderWidth,
                viewRect.width() - borderWidth,
                viewRect.height() - borderWidth
        );
        imageRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        shaderMatrix.set(null);

        float dx = 0;
        float dy = 0;
        float scale;
        // Compares aspect ratios by cross-multiplying. For a 200 by 100 bitmap in 92 by 72, 14400
        // > 9200, so the bitmap is wider; scale 72/100 = 0.72 fills the height, the width becomes
        // 144, and dx shifts it sideways.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = LikePatternHelper.translationOffset(bitmapWidth, scale, drawableRect.width(), 0.5f);
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = LikePatternHelper.translationOffset(bitmapHeight, scale, drawableRect.height(), 0.5f);
        }

        // Scale comes first and the translation after, so offsets are in view pixels; adding 0.5
        // before the int cast rounds non-negative offsets, and borderWidth moves the image inside
        // the ring.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth
        );

        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Other drawables are drawn into a new bitmap, and
     * out of memory or a drawable without an intrinsic size yields null.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap; no copy is made.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable has no intrinsic size, so a 2 by 2 bitmap is filled with its colour
            // instead.
            if (drawable instanceof ColorDrawable)
                bitmap = Bitmap.createBitmap(2, 2, defaultBitmapConfig);
            else
                bitmap = Bitmap.createBitmap
                        (
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                defaultBitmapConfig
                        );

            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas so the drawable fills the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public ImageView.ScaleType getScaleType() {
        return defaultScaleType;
    }

    public void onDraw(Canvas canvas) {
        if (getDrawable() == null)
            return;

        // The centre uses integer division, so a width of 101 centres at 50.
        canvas.drawCircle(
                getWidth() / 2, getHeight() / 2, imageRadius, imagePaint
        );

        // Drawn after the image so the ring lies on top; a zero width draws no ring.
        if (borderWidth != 0)
            canvas.drawCircle(
                    getWidth() / 2, getHeight() / 2, borderRadius, borderPaint
            );
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    // Prevent From Resizing the ImageView
    public void setAdjustViewBounds(boolean adjustBounds) {

        // Only true is rejected; false is accepted but not passed on.
        if (adjustBounds)
            throw new IllegalArgumentException("adjustViewBounds not supported.");

    }

    /**
     * A colour change touches only the paint, so a redraw is enough and no shader setup runs.
     */
    public void setBorderColor(int borderColor) {

        if (borderColor == this.borderColor)
            return;

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();

    }

    public void setBorderWidth(int borderWidth) {

        if (borderWidth == this.borderWidth)
            return;

        this.borderWidth = borderWidth;
        // A width change alters both radii and the image inset, so the full setup runs again.
        setupShader();

    }

    public void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);

        bitmap = bmp;
        setupShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setupShader();
    }

    public void setImageResource(int drawableRes) {
        super.setImageResource(drawableRes);
        // Reads back the drawable that super resolved from the resource ID.
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    // Set image as CENTER_CROP type
    public void setScaleType(ImageView.ScaleType type) {

        // Only CENTER_CROP passes, and even then nothing is forwarded, since the constructor
        // already applied it.
        if (type != defaultScaleType)
            throw new IllegalArgumentException(
                    String.format("ScaleType %s not supported.", type)
            );

    }

}
