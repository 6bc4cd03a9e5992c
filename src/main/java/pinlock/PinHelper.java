package pinlock;

import android.app.Activity;
import android.content.Context;

import max.videoplayer.videoplayer.LockLib1.managers.MaxVideoAppLockActivityMaxVideo;

/**
 * Process-wide holder of the app's PIN lock. Application enables it once at start with the PIN
 * screen class; the vault and the PIN screen reach the lock through {@link #getInstance()}.
 */
public class PinHelper {
    private static PinHelper instance;

    /** The lock in force, or null before {@link #enableAppLock} runs. */
    public AppLock appLock;

    /**
     * Callbacks the PIN-locked activities forward from their onResume and onPause, so the lock can
     * ask for the PIN when an activity comes back after the timeout.
     */
    public interface LifeCycle {
        /** Called from a locked activity's onResume. */
        void onActivityResumed(Activity activity);

        /** Called from a locked activity's onPause. */
        void onActivityPaused(Activity activity);
    }

    /** Returns the single PinHelper of the process, creating it on first use. */
    public static synchronized PinHelper getInstance() {
        if (instance == null) {
            instance = new PinHelper();
        }
        return instance;
    }

    /**
     * Replaces any earlier lock by one that shows the given PIN screen, and turns it on when a PIN
     * is already stored (without a PIN there is nothing to ask for).
     */
    public void enableAppLock(Context context, Class<? extends MaxVideoAppLockActivityMaxVideo> activityClass) {
        if (appLock != null) {
            appLock.disable();
        }
        appLock = new AppLock(context, activityClass);
        if (appLock.isPasscodeSet()) {
            appLock.enable();
        }
    }

    /** Returns the lock in force, or null before {@link #enableAppLock} runs. */
    public AppLock getAppLock() {
        return appLock;
    }
}
