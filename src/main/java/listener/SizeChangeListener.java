/*
 * Callback that receives a video's new width and height.
 */
package listener;

public interface SizeChangeListener {
    void onSizeChanged(int videoWidth, int videoHeight);
}
