/*
 * Pin entry screen for the vault. It asks for a four-digit PIN and does nothing when the PIN state
 * changes or a check fails. Its forgot-PIN flow shows a dialog. A true answer wipes the stored
 * lock preferences, marks the PIN as forgotten, disables the shared AppLock and reopens
 * MaxVideoSafeActivityMaxVideo; a false answer only closes the dialog.
 */
package max.videoplayer.videoplayer.LockLib1.uses;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.dialogs.ForgetPinDialog;

import pinlock.AppLock;
import pinlock.PinHelper;

import max.videoplayer.videoplayer.LockLib1.managers.MaxVideoAppLockActivityMaxVideo;

public class MaxVideoCustomMaxVideoPinActivity extends MaxVideoAppLockActivityMaxVideo {


    public static final int TYPE_ENABLE = 0;

    /**
     * Gives code that holds an instance access to the pinHelper field inherited from the base
     * activity.
     */
    public static PinHelper getPinHelper(MaxVideoCustomMaxVideoPinActivity activity){
        return activity.pinHelper;
    }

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
        ForgetPinDialog dialog = new ForgetPinDialog(new ForgetPinDialog.ForgetPinListener() {
            @Override
            public void onAnswerChecked(Dialog dialog, boolean v) {
                if (v) {
                    // Wipe the stored PIN settings and turn the app lock off
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putBoolean("firstTime",false);
                    // The chained remove calls return this same editor, so the earlier firstTime
                    // write is committed by this apply as well.
                    editor.remove("PASSCODE").remove("LAST_ACTIVE_MILLIS").remove("ALGORITHM").remove("TIMEOUT_MILLIS_PREFERENCE_KEY").remove("LOGO_ID_PREFERENCE_KEY").remove("SHOW_FORGOT_PREFERENCE_KEY").remove("FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY").remove("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY").apply();
                    // These two flags go out in a second apply. MaxVideoSafeActivityMaxVideo reads
                    // passwordForgeted to show only the enable item in its lock menu.
                    editor.putBoolean("pinEnable",false);
                    editor.putBoolean("passwordForgeted",true);
                    editor.apply();
                    dialog.dismiss();
                    PinHelper.getInstance().appLock.setPasscode(null);
                    PinHelper.getInstance().appLock.disable();
                    AppLock appLock = PinHelper.getInstance().appLock;
                    if(appLock!=null){
                        appLock.disable();
                    }
                    // Finishing right after the start keeps this pin screen out of the back stack.
                    Intent i = new Intent(MaxVideoCustomMaxVideoPinActivity.this, MaxVideoSafeActivityMaxVideo.class);
                    startActivity(i);
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

}
