/*
 * Click handler for the timer keypad's backspace key: drops the last typed digit, then has the
 * buffer normalise itself and the activity redraw the timer text.
 */
package listener;

import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class BackspaceListener implements View.OnClickListener {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public BackspaceListener(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        MaxVideoZoomablePlayerScreenActivity2.DigitBuffer digitBuffer = activity.digitBuffer;
        // Skipping deletion on an empty buffer avoids an index error, and the pad and redraw steps
        // below still run, so the display stays in step.
        if (digitBuffer.digits.length() > 0) {
            StringBuilder digits = digitBuffer.digits;
            digits.deleteCharAt(digits.length() - 1);
        }
        digitBuffer.padDigits();
        activity.updateTimerText();
    }
}
