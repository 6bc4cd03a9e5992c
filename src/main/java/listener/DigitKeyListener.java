/*
 * Click handler for the timer keypad's number keys. It appends each digit of the pressed button's
 * label to the activity's digit buffer, within the buffer's width limit, and then refreshes the
 * timer text. The limit counts only digits after leading zeros are stripped.
 */
package listener;

import android.view.View;
import android.widget.Button;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class DigitKeyListener implements View.OnClickListener {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public DigitKeyListener(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        CharSequence text = ((Button) view).getText();
        MaxVideoZoomablePlayerScreenActivity2.DigitBuffer digitBuffer = activity.digitBuffer;
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            // A label with any non-digit character throws IllegalArgumentException, and the timer
            // text is not refreshed.
            if (!Character.isDigit(charAt)) {
                throw new IllegalArgumentException("Only numbers are allowed");
            }
            // Leading zeros are stripped before each check, so only significant digits count
            // toward width. Example: buffer "0012" becomes "12", and with width 4, pressing 3
            // gives "123" before padDigits runs.
            while (digitBuffer.digits.length() > 0 && digitBuffer.digits.charAt(0) == '0') {
                digitBuffer.digits.deleteCharAt(0);
            }
            // A digit is dropped once width significant digits are held, and a 0 typed into an
            // empty buffer is dropped because it would only be stripped again.
            if (digitBuffer.digits.length() < digitBuffer.width && (digitBuffer.digits.length() > 0 || charAt != '0')) {
                digitBuffer.digits.append(charAt);
            }
            digitBuffer.padDigits();
        }
        activity.updateTimerText();
    }
}
