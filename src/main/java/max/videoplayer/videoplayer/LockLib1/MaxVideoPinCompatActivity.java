package max.videoplayer.videoplayer.LockLib1;

import androidx.appcompat.app.AppCompatActivity;

import pinlock.PinHelper;

/**
 * Base of the PIN-locked activities: forwards onResume and onPause to the lock while it is
 * enabled, so the lock can ask for the PIN when the screen comes back after the timeout.
 */
public class MaxVideoPinCompatActivity extends AppCompatActivity {
    /** The lock's callbacks while the lock is enabled, else null. */
    public static PinHelper.LifeCycle listener;

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onActivityPaused(this);
        }
        super.onPause();
    }
}
