/*
 * Click handler that empties the timer keypad's digit buffer, then normalises the buffer and
 * redraws the timer text.
 */
package listener;

import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class ClearListener implements View.OnClickListener {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public ClearListener(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        MaxVideoZoomablePlayerScreenActivity2.DigitBuffer digitBuffer = activity.digitBuffer;
        // setLength(0) keeps the same StringBuilder, which the activity's DigitBuffer still holds.
        digitBuffer.digits.setLength(0);
        digitBuffer.padDigits();
        activity.updateTimerText();
    }
}
