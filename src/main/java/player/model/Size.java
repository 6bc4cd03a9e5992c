/*
 * Immutable video width and height in pixels, given width first.
 */
package player.model;

public class Size {
    public final int height;
    public final int width;

    public Size(int videoWidth, int videoHeight) {
        this.width = videoWidth;
        this.height = videoHeight;
    }
}
