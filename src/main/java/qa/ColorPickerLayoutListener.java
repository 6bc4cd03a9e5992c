/*
 * One-shot global layout callback that hands its ColorPickerView to ColorPickerView.h once the
 * view has been laid out.
 */
package qa;

import android.view.ViewTreeObserver;

import com.skydoves.colorpickerview.ColorPickerView;

public class ColorPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerView colorPickerView;

    public ColorPickerLayoutListener(ColorPickerView colorPickerView) {
        this.colorPickerView = colorPickerView;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first means later layout passes never reach h again, so h runs for the
        // first pass only.
        colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ColorPickerView.h(colorPickerView);
    }
}
