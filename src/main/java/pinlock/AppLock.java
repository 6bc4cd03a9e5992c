package pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashSet;

import max.videoplayer.videoplayer.LockLib1.MaxVideoPinCompatActivity;
import max.videoplayer.videoplayer.LockLib1.managers.MaxVideoAppLockActivityMaxVideo;

import pinstore.PinStore;

/**
 * The app's PIN lock. The PIN is kept in the default SharedPreferences as a salted SHA-256 hash;
 * while a PIN is set, a locked activity that resumes after more than the timeout since the last
 * activity paused starts the PIN screen in unlock mode.
 */
public class AppLock implements PinHelper.LifeCycle {
    /** PIN screen mode: set a new PIN (then confirm it). */
    public static final int ENABLE_PINLOCK = 0;
    /** PIN screen mode: check the PIN, then remove it. */
    public static final int DISABLE_PINLOCK = 1;
    /** PIN screen mode: check the PIN, then set a new one. */
    public static final int CHANGE_PIN = 2;
    /** PIN screen mode: enter the new PIN again. */
    public static final int CONFIRM_PIN = 3;
    /** PIN screen mode: check the PIN to open the locked screen. */
    public static final int UNLOCK_PIN = 4;
    /** Intent extra that carries the PIN screen mode. */
    public static final String EXTRA_TYPE = "type";

    /** Preference keys; the forgot-PIN flow removes these names. */
    public static final String PASSCODE = "PASSCODE";
    public static final String ALGORITHM = "ALGORITHM";
    public static final String LAST_ACTIVE_MILLIS = "LAST_ACTIVE_MILLIS";
    public static final String TIMEOUT_MILLIS_PREFERENCE_KEY = "TIMEOUT_MILLIS_PREFERENCE_KEY";
    public static final String LOGO_ID_PREFERENCE_KEY = "LOGO_ID_PREFERENCE_KEY";
    public static final String SALT = "PASSCODE_SALT";

    public final Context context;
    public final Class<? extends MaxVideoAppLockActivityMaxVideo> activityClass;
    public final SharedPreferences preferences;
    public final HashSet<String> ignoredActivities = new HashSet<>();

    /** Makes a lock that shows the given PIN screen; it is not enabled yet. */
    public AppLock(Context context, Class<? extends MaxVideoAppLockActivityMaxVideo> activityClass) {
        this.context = context.getApplicationContext();
        this.activityClass = activityClass;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /** Activities of this class are never locked and do not count as activity. */
    public void addIgnoredActivity(Class<?> clazz) {
        ignoredActivities.add(clazz.getName());
    }

    /** Sets how long, in milliseconds, the app may be away before the PIN is asked again. */
    public void setTimeout(long timeout) {
        preferences.edit().putLong(TIMEOUT_MILLIS_PREFERENCE_KEY, timeout).apply();
    }

    /** Returns the timeout in milliseconds (10 seconds until set). */
    public long getTimeout() {
        return preferences.getLong(TIMEOUT_MILLIS_PREFERENCE_KEY, 10000L);
    }

    /** Sets the drawable shown on the PIN screen. */
    public void setLogoId(int logoId) {
        preferences.edit().putInt(LOGO_ID_PREFERENCE_KEY, logoId).apply();
    }

    /** Returns the drawable shown on the PIN screen, or 0 for none. */
    public int getLogoId() {
        return preferences.getInt(LOGO_ID_PREFERENCE_KEY, 0);
    }

    /** Returns the time the last locked activity paused or the PIN was last entered. */
    public long getLastActiveMillis() {
        return preferences.getLong(LAST_ACTIVE_MILLIS, 0L);
    }

    /** Records now as the last active time. */
    public void setLastActiveMillis() {
        preferences.edit().putLong(LAST_ACTIVE_MILLIS, System.currentTimeMillis()).apply();
    }

    /** True while a PIN is stored. */
    public boolean isPasscodeSet() {
        return preferences.contains(PASSCODE);
    }

    /**
     * Stores the hash of a new PIN and enables the lock, or with null removes the PIN and
     * disables the lock.
     */
    public boolean setPasscode(String passcode) {
        if (passcode == null) {
            preferences.edit().remove(PASSCODE).remove(ALGORITHM).apply();
            disable();
            return true;
        }
        preferences.edit().putString(PASSCODE, hash(passcode)).putString(ALGORITHM, "SHA-256").apply();
        enable();
        return true;
    }

    /** True when the PIN matches the stored one. */
    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(PASSCODE, null);
        return stored != null && passcode != null && stored.equals(hash(passcode));
    }

    /** True when the PIN-forgotten link may be shown in the given mode. */
    public boolean shouldShowForgot(int type) {
        return type != ENABLE_PINLOCK && type != CONFIRM_PIN;
    }

    /** Hooks the lock into every PIN-locked activity base. */
    public void enable() {
        MaxVideoPinCompatActivity.listener = this;
        PinStore.listener = this;
    }

    /** Unhooks the lock from the PIN-locked activity bases. */
    public void disable() {
        MaxVideoPinCompatActivity.listener = null;
        PinStore.listener = null;
    }

    /**
     * True when the activity must show the PIN screen: a PIN is set, the activity is neither the
     * PIN screen nor ignored, and more than the timeout has passed since the last active time.
     */
    public boolean shouldLockScreen(Activity activity) {
        if (activity instanceof MaxVideoAppLockActivityMaxVideo
                || ignoredActivities.contains(activity.getClass().getName()) || !isPasscodeSet()) {
            return false;
        }
        long lastActive = getLastActiveMillis();
        return lastActive <= 0 || System.currentTimeMillis() - lastActive > getTimeout();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (shouldLockScreen(activity)) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_TYPE, UNLOCK_PIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MaxVideoAppLockActivityMaxVideo
                || ignoredActivities.contains(activity.getClass().getName())) {
            return;
        }
        setLastActiveMillis();
    }

    /** SHA-256 of the salt and the PIN, in hex; the salt is made once and kept. */
    public String hash(String passcode) {
        String salt = preferences.getString(SALT, null);
        if (salt == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = toHex(bytes);
            preferences.edit().putString(SALT, salt).apply();
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest((salt + passcode).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
