/*
 * Click handler that starts a countdown, using the duration the activity parses from the timer
 * input, and closes the activity when the countdown ends.
 */
package listener;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

import app.util.ViewUtils;

public class StartCountdownListener implements View.OnClickListener {
    public final Dialog dialog;

    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public StartCountdownListener(MaxVideoZoomablePlayerScreenActivity2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The duration is parsed once for this log line and again below for the timer.
        Log.e("Tag", ViewUtils.newBuilder("Duretion--").append(this.activity.parseTimerMillis()).toString());
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        long timerMillis = activity.parseTimerMillis();
        // The timer ticks each second and calls finish on the activity at zero.
        new FinishTimer(activity, timerMillis, 1000L).start();
        this.dialog.dismiss();
    }
}
