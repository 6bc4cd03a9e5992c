/*
 * Runnable that passes the picker's current color to fireColorListener for one captured touch
 * event, with the picker's action mode deciding which events qualify.
 */
package qa;

import android.view.MotionEvent;

import com.skydoves.colorpickerview.ActionMode;
import com.skydoves.colorpickerview.ColorPickerView;

public class ColorPickerTouchTask implements Runnable {
    public final ColorPickerView colorPickerView;
    public final MotionEvent event;

    public ColorPickerTouchTask(ColorPickerView colorPickerView, MotionEvent event) {
        this.colorPickerView = colorPickerView;
        this.event = event;
    }

    @Override
    public void run() {
        // In LAST mode the color is only reported once the touch is released.
        if (colorPickerView.getActionMode() == ActionMode.LAST) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                colorPickerView.fireColorListener(colorPickerView.getColor(), true);
            }
        } else {
            // In any mode other than LAST, every event reaching this task fires, including down
            // and move events, so the listener hears each step of a drag.
            colorPickerView.fireColorListener(colorPickerView.getColor(), true);
        }
    }
}
