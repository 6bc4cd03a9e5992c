/*
 * A PointF that normalize rescales to unit length by dividing both components by the Euclidean
 * norm; a zero vector yields NaN components.
 */
package max.videoplayer.videoplayer.Editer.editimage.gesture;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public void normalize() {
        float norm = (float) Math.sqrt(x * x + y * y);
        x /= norm;
        y /= norm;
    }
}
