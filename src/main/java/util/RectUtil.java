package util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Geometry helpers for the editor's sticker handles.
 */
public class RectUtil {

    /**
     * Turns the centre of rect by degrees about (centerX, centerY) and moves rect there, keeping
     * its size; the rect itself stays axis-aligned.
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float degrees) {
        float[] point = {rect.centerX(), rect.centerY()};
        Matrix rotation = new Matrix();
        rotation.setRotate(degrees, centerX, centerY);
        rotation.mapPoints(point);
        rect.offset(point[0] - rect.centerX(), point[1] - rect.centerY());
    }
}
