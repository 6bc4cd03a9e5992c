/*
 * Countdown that closes the player screen activity when its time runs out.
 */
package listener;

import android.os.CountDownTimer;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class FinishTimer extends CountDownTimer {
    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public FinishTimer(MaxVideoZoomablePlayerScreenActivity2 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        activity.finish();
    }

    /**
     * Ticks are ignored, so the interval passed in only sets how often Android calls this empty
     * method.
     */
    public void onTick(long j) {
    }
}
