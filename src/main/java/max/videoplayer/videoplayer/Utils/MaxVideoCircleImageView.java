/*
 * Draws its image as an anti-aliased circle with an optional ring border, by converting whatever
 * image is set into a Bitmap, wrapping it in a BitmapShader and painting a filled circle with that
 * shader. Each setImage* override, onSizeChanged and setBorderWidth lead into setupShader, which
 * recomputes both radii from the current view size and fits the bitmap through the shader matrix,
 * center-crop style. The ready and pendingSetup flags hold that work back until the constructor
 * body has run. Scale type is fixed to CENTER_CROP, and adjustViewBounds cannot be turned on.
 */
package max.videoplayer.videoplayer.Utils;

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

import androidx.appcompat.widget.AppCompatImageView;

import max.videoplayer.videoplayer.R;

public class MaxVideoCircleImageView
        extends AppCompatImageView {

    public static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Area inside the border, in view coordinates; the shader matrix maps the bitmap onto it.
     */
    public final RectF imageRect = new RectF();
    public final RectF viewRect = new RectF();
    /**
     * Reset and rebuilt on every setupShader run, then installed as the shader's local matrix.
     */
    public final Matrix shaderMatrix = new Matrix();

    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;

    public Bitmap bitmap;
    public BitmapShader shader;

    public int bitmapHeight;
    public int bitmapWidth;

    public float imageRadius;
    public float borderRadius;

    /**
     * False until the constructor body runs; setupShader calls made before then only set
     * pendingSetup.
     */
    public boolean ready;
    public boolean pendingSetup;

    public MaxVideoCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by position, index 1 as the border width in pixels and index 0 as
        // the border colour, so these indices depend on the attribute order in that styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);
        borderWidth = array.getDimensionPixelSize(1, 0);
        borderColor = array.getColor(0, -16777216);
        array.recycle();
        // Calls super directly because this class's own setScaleType only validates and never
        // applies the value.
        super.setScaleType(SCALE_TYPE);
        ready = true;
        // A setImage* call made from inside super() reaches setupShader while ready is still
        // false; its bitmap is kept because bitmap has no field initializer, so the deferred setup
        // runs here.
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    // Scales the bitmap to fill the inner circle (center crop) and centers it inside the border.
    public final void setupShader() {
        float defaultOffset = 0.0F;
        float dx = 0.0F;
        // Must stay first: during super() the final Paint, RectF and Matrix fields are not yet
        // initialized, so touching them would throw NullPointerException.
        if (!ready) {
            pendingSetup = true;
            return;
        }
        // With no bitmap (no image, or toBitmap returned null) the previous shader and radii stay
        // in place.
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // Before the first layout the width and height are 0; onSizeChanged calls setupShader
        // again once real sizes exist.
        viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
        // A stroke is centred on its path, so subtracting borderWidth from the diameter keeps the
        // whole ring inside the view: for a 200 by 200 view with border 10 the radius is 95 and
        // the stroke spans 90 to 100.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0F, (viewRect.width() - borderWidth) / 2.0F);
        // Same example: imageRect runs from 10 to 190, so imageRadius is 90 and the image meets
        // the ring's inner edge.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        imageRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);
        shaderMatrix.set(null);
        float scale;
        float dy;
        // Compares aspect ratios by cross-multiplying: a bitmap relatively wider than imageRect is
        // scaled to its height and cropped at the sides, otherwise to its width and cropped top
        // and bottom. A 200 by 400 bitmap in the 180 by 180 rect takes the else branch with scale
        // 0.9 and dy = (180 − 360) / 2 = −90.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5F;
            dy = defaultOffset;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5F;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting, then shifted by borderWidth because
        // imageRect begins at the border, not at 0.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + borderWidth, (int) (dy + 0.5F) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    /**
     * Returns a BitmapDrawable's own bitmap; otherwise renders the drawable into a new bitmap, 2
     * by 2 for colour drawables or drawables without an intrinsic size, which the shader then
     * scales up over the circle. Returns null for null input or when allocation runs out of
     * memory.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if ((drawable instanceof BitmapDrawable)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap result;
            if ((drawable instanceof ColorDrawable) || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                result = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn; super.onDraw is never called, so the image appears
        // only through the shader circle.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        if (borderWidth != 0) {
            // Drawn after the image so the ring lies on top of its edge.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        setupShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Passing false is accepted and ignored.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int color) {
        if (color == borderColor) {
            return;
        }
        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }
        borderWidth = width;
        // Width changes both radii and the image inset, so the whole shader setup is redone.
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        // super must run first: only after it does getDrawable() return the new image to convert.
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }
}
