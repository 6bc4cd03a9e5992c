/*
 * A four-digit PIN screen built on AppLockActivity that ignores PIN progress and failure events
 * and offers a forgot-PIN dialog. Confirming the dialog wipes the lock preferences, marks the
 * password as forgotten, disables and drops the shared LockManager.appLock, then opens
 * SafeActivity and closes itself. Declining only dismisses the dialog.
 */
package max.music.videoplayer.LockLib1.uses;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dialogs.ForgotPinDialog;

import applock.AppLock;
import applock.LockManager;

import max.music.videoplayer.LockLib1.managers.AppLockActivity;

public class CustomPinActivity extends AppLockActivity {


    /**
     * Same value as the "type" extra that SafeActivity sends when it asks this screen to set up a
     * new PIN.
     */
    public static final int TYPE_ENABLE = 0;


    @Override
    public int getPinLength() {
        return 4;
    }

    @Override
    public void onPinStateChanged(int mPinLength) {
    }

   @Override
    public void onPinFailed( int mPinLength) {
    }

    @Override
    public void showForgotPinDialog() {
        ForgotPinDialog dialog = new ForgotPinDialog(new ForgotPinDialog.Callback() {
            @Override
            public void onResult(Dialog dialog, boolean v) {
                // A true result starts the reset. False only closes the dialog and leaves every
                // setting alone.
                if (v) {
                    // Wipe the stored PIN settings and drop the current app lock
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putBoolean("firstTime",false);
                    editor.remove("PASSCODE").remove("LAST_ACTIVE_MILLIS").remove("ALGORITHM").remove("TIMEOUT_MILLIS_PREFERENCE_KEY").remove("LOGO_ID_PREFERENCE_KEY").remove("SHOW_FORGOT_PREFERENCE_KEY").remove("FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY").remove("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY").apply();
                    editor.putBoolean("pinEnable",false);
                    // With this flag set, SafeActivity treats the lock as off and offers only
                    // Enable, until an enable request (code 11) returns and clears it.
                    editor.putBoolean("passwordForgeted",true);
                    editor.apply();
                    dialog.dismiss();
                    if (LockManager.appLock != null) {
                        LockManager.appLock.setPasscode(null);
                        LockManager.appLock.disable();
                    }
                    AppLock appLock = LockManager.appLock;
                    if(appLock!=null){
                        appLock.disable();
                    }
                    // Nulling the static field makes SafeActivity's appLock != null check fail
                    // from now on.
                    LockManager.appLock=null;
                    Intent i = new Intent(CustomPinActivity.this, SafeActivity.class);
                    startActivity(i);
                    // Finishing here means Back from SafeActivity does not return to the PIN
                    // screen.
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.L0(s(), "");
    }

}
