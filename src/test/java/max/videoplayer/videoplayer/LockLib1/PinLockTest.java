/*
 * Drives the vault's PIN lock end to end under Robolectric. Each test seeds the lock's stored
 * state through SharedPreferences and the PinHelper singleton, starts the vault or the PIN screen,
 * then taps views and reads back the result code, started intents and stored values. The PIN
 * screen is built from the intent the app itself started, so the extras it reads are the ones the
 * app set. The static helpers type digits, open the lock menu and find the showing dialog
 * fragment. shownDialog idles the main looper first, so it must be called after the action that
 * shows the dialog.
 */
package max.videoplayer.videoplayer.LockLib1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.CreateForgetPinDialog;
import app.dialogs.ForgetPinDialog;

import max.videoplayer.videoplayer.LockLib1.managers.MaxVideoAppLockActivityMaxVideo;
import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoCustomMaxVideoPinActivity;
import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoSafeActivityMaxVideo;
import max.videoplayer.videoplayer.R;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import pinlock.AppLock;
import pinlock.PinHelper;

/**
 * The vault's PIN lock, one test per job (first visit, unlock, change /
 * disable / enable, forgot PIN), then the lock's rules (timeout, confirmation, stored hash).
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * The test application; its shadow's started-activity list is where these tests look for the
     * screens the vault starts outside startActivityForResult.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the digits of a PIN on the PIN screen. */
    private static void type(Activity pinScreen, String digits) {
        // Each character indexes KEY_IDS by digit - '0', so '1' taps the view at index 1; the
        // string must hold only the digits 0 to 9.
        for (char digit : digits.toCharArray()) {
            pinScreen.findViewById(MaxVideoAppLockActivityMaxVideo.KEY_IDS[digit - '0']).performClick();
        }
    }

    /** Starts the PIN screen with the intent the app started. */
    private static MaxVideoCustomMaxVideoPinActivity pinScreen(Intent intent) {
        // Fails unless the intent targets the PIN activity, so a test that started the wrong
        // screen breaks here. setup() then runs the activity through create, start and resume with
        // that intent's extras.
        assertEquals(MaxVideoCustomMaxVideoPinActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MaxVideoCustomMaxVideoPinActivity.class, intent).setup().get();
    }

    /** Marks the first-visit setup as done and stores a PIN, as an earlier visit leaves them. */
    private void setUpPin(String pin) {
        // Writes the setpassword flag, question index 1 and an answer with commit, so they are
        // stored before any activity reads them. With these set, creating the vault asks to unlock
        // rather than running the first-visit setup.
        app.getSharedPreferences("ForgetPin", 0).edit().putBoolean("setpassword", true)
                .putInt("recoveryQuetion", 1).putString("setAns", "Mary").commit();
        // Stores the PIN through the same AppLock the screens use, so later checkPasscode and
        // isPasscodeSet calls read this value.
        PinHelper.getInstance().getAppLock().setPasscode(pin);
    }

    /** Opens the vault's lock menu and returns it. */
    private static PopupMenu lockMenu(Activity vault) {
        // Tests call this again after each change instead of reusing the earlier menu, so their
        // visibility checks read the popup built after that change.
        vault.findViewById(R.id.iv_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** The dialog fragment shown in an activity. */
    private static DialogFragment shownDialog(FragmentActivity activity) {
        // Idling runs the pending fragment transactions from show() before the fragment list is
        // read; without it the dialog may not be listed yet.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if it is a DialogFragment whose dialog is showing, and the
            // first match in fragment-manager order is returned.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void firstVisitSetsPinThenRecoveryQuestion() {
        // No PIN and no recovery data are stored, so creating the vault has to start the PIN
        // screen in enable mode.
        MaxVideoSafeActivityMaxVideo vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup().get();
        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(shadowOf(app).getNextStartedActivity());
        assertEquals(AppLock.ENABLE_PINLOCK, pin.getType());
        type(pin, "1234");
        // The first four digits only move the screen to the confirm step; nothing is stored until
        // the same four digits are entered again.
        assertEquals(app.getString(R.string.pin_step_confirm), ((TextView) pin.findViewById(R.id.tv_pin_step)).getText().toString());
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(PinHelper.getInstance().getAppLock().checkPasscode("1234"));

        // The recovery-question dialog appears back on the vault after the PIN screen finishes, so
        // it is looked up in the vault's fragment manager.
        DialogFragment dialog = shownDialog(vault);
        assertTrue(dialog instanceof CreateForgetPinDialog);
        ((NiceSpinner) dialog.getDialog().findViewById(R.id.nice_spinner)).setSelection(2);
        EditText answer = dialog.getDialog().findViewById(R.id.get_security_key);
        Button done = dialog.getDialog().findViewById(R.id.done);
        answer.setText("abc");
        // A three-letter answer leaves Done disabled, while the four-letter answer set next is the
        // one that gets saved.
        assertFalse(done.isEnabled());
        answer.setText("Jaws");
        done.performClick();
        // After Done, the preferences hold the flag, the spinner position 2 as picked and the
        // answer text exactly as typed.
        SharedPreferences forgetPin = app.getSharedPreferences("ForgetPin", 0);
        assertTrue(forgetPin.getBoolean("setpassword", false));
        assertEquals(2, forgetPin.getInt("recoveryQuetion", -1));
        assertEquals("Jaws", forgetPin.getString("setAns", null));
    }

    @Test
    public void returningAfterTimeoutAsksPinAndOnlyRightPinOpens() {
        setUpPin("1234");
        // The controller is kept so that the same vault can be paused and resumed below.
        ActivityController<MaxVideoSafeActivityMaxVideo> vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup();
        Intent lock = shadowOf(app).getNextStartedActivity();
        // With a PIN stored, creating the vault asks for unlock, and the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(AppLock.UNLOCK_PIN, lock.getIntExtra("type", -1));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(lock);
        type(pin, "4321");
        // A wrong PIN of full length keeps the screen open, and the dot row resets to four empty
        // markers for a new try.
        assertFalse(pin.isFinishing());
        assertEquals("\u25CB\u25CB\u25CB\u25CB", ((TextView) pin.findViewById(R.id.tv_pin_dots)).getText().toString());
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // Back within the one-second timeout: no PIN asked.
        vault.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Away for longer than the timeout: the PIN is asked again.
        vault.pause();
        // The timestamp is backdated after pause, so the value resume reads is 2000 ms old, twice
        // the one-second timeout, and the unlock screen is started again.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(AppLock.LAST_ACTIVE_MILLIS, System.currentTimeMillis() - 2000).commit();
        vault.resume();
        assertEquals(AppLock.UNLOCK_PIN, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void menuChangesDisablesAndEnablesPin() {
        setUpPin("1234");
        // A last-active time 60 s in the future keeps the vault from asking for the PIN on create,
        // so the menu can be used straight away.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(AppLock.LAST_ACTIVE_MILLIS, System.currentTimeMillis() + 60000).commit();
        MaxVideoSafeActivityMaxVideo vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup().get();

        PopupMenu menu = lockMenu(vault);
        // While a PIN is set, the enable item is hidden.
        assertFalse(menu.getMenu().findItem(R.id.menu_enable).isVisible());
        // The popup's listener is called directly with the item, as a tap on it would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_change));
        ShadowActivity.IntentForResult change = shadowOf(vault).getNextStartedActivityForResult();
        // Changing the PIN is started for result with request code 13; disabling uses 12 and
        // enabling uses 11.
        assertEquals(13, change.requestCode);
        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(change.intent);
        // Changing the PIN takes the old PIN first, then the new one twice. The screen finishes
        // only after the second matching entry.
        type(pin, "1234");
        type(pin, "5678");
        type(pin, "5678");
        assertTrue(pin.isFinishing());
        assertTrue(PinHelper.getInstance().getAppLock().checkPasscode("5678"));

        menu = lockMenu(vault);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_disable));
        ShadowActivity.IntentForResult disable = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(12, disable.requestCode);
        pin = pinScreen(disable.intent);
        // After the change the old PIN no longer counts: disabling accepts only the current PIN,
        // 5678, and then clears it.
        type(pin, "1234");
        assertFalse(pin.isFinishing());
        type(pin, "5678");
        assertTrue(pin.isFinishing());
        assertFalse(PinHelper.getInstance().getAppLock().isPasscodeSet());
        // Disabling also leaves the static listener on MaxVideoPinCompatActivity null.
        assertNull(MaxVideoPinCompatActivity.listener);

        menu = lockMenu(vault);
        Menu items = menu.getMenu();
        // With no PIN set the menu items swap: enable is shown and disable is hidden.
        assertTrue(items.findItem(R.id.menu_enable).isVisible());
        assertFalse(items.findItem(R.id.menu_disable).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.findItem(R.id.menu_enable));
        ShadowActivity.IntentForResult enable = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(11, enable.requestCode);
        assertEquals(AppLock.ENABLE_PINLOCK, enable.intent.getIntExtra("type", -1));
    }

    @Test
    public void forgotPinWithRightAnswerRemovesPinAndOpensVault() {
        setUpPin("1234");
        // The PIN screen is started from a hand-made intent in unlock mode, with question 1 and
        // its answer stored by setUpPin.
        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(new Intent(app, MaxVideoCustomMaxVideoPinActivity.class).putExtra("type", AppLock.UNLOCK_PIN));
        pin.findViewById(R.id.tv_pin_forgot).performClick();
        DialogFragment dialog = shownDialog(pin);
        assertTrue(dialog instanceof ForgetPinDialog);
        // Question index 1 is shown as this fixed text.
        assertEquals("Whats your mother name ?", ((TextView) dialog.getDialog().findViewById(R.id.tv)).getText().toString());
        ((EditText) dialog.getDialog().findViewById(R.id.get_security_key)).setText("Anne");
        // A wrong answer leaves the PIN set and the screen open.
        dialog.getDialog().findViewById(R.id.done).performClick();
        assertTrue(PinHelper.getInstance().getAppLock().isPasscodeSet());
        assertFalse(pin.isFinishing());

        pin.findViewById(R.id.tv_pin_forgot).performClick();
        dialog = shownDialog(pin);
        ((EditText) dialog.getDialog().findViewById(R.id.get_security_key)).setText("mary");
        // The stored answer typed in lower case is accepted, so the check ignores letter case.
        dialog.getDialog().findViewById(R.id.done).performClick();
        // A right answer removes the PIN, sets passwordForgeted in the default preferences, starts
        // the vault and finishes the PIN screen.
        assertFalse(PinHelper.getInstance().getAppLock().isPasscodeSet());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("passwordForgeted", false));
        assertEquals(MaxVideoSafeActivityMaxVideo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void mismatchedConfirmationStoresNothingAndStartsOver() {
        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(new Intent(app, MaxVideoCustomMaxVideoPinActivity.class).putExtra("type", AppLock.ENABLE_PINLOCK));
        type(pin, "1234");
        type(pin, "1235");
        // A confirmation that differs in one digit stores nothing and keeps the screen in enable
        // mode. The next two entries then form a new pair.
        assertFalse(pin.isFinishing());
        assertFalse(PinHelper.getInstance().getAppLock().isPasscodeSet());
        assertEquals(AppLock.ENABLE_PINLOCK, pin.getType());
        type(pin, "2468");
        type(pin, "2468");
        assertTrue(PinHelper.getInstance().getAppLock().checkPasscode("2468"));
        // The default preferences hold the PIN under AppLock.PASSCODE as a 64-character string,
        // not as the digits themselves.
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString(AppLock.PASSCODE, null);
        assertNotEquals("2468", stored);
        assertEquals(64, stored.length());
    }

    @Test
    public void unlockScreenCannotBeLeftWithBack() {
        setUpPin("1234");
        MaxVideoCustomMaxVideoPinActivity pin = pinScreen(new Intent(app, MaxVideoCustomMaxVideoPinActivity.class).putExtra("type", AppLock.UNLOCK_PIN));
        // In unlock mode back is ignored, so the vault can't be reached without the PIN. In
        // disable mode back finishes the screen and keeps the PIN.
        pin.onBackPressed();
        assertFalse(pin.isFinishing());
        pin = pinScreen(new Intent(app, MaxVideoCustomMaxVideoPinActivity.class).putExtra("type", AppLock.DISABLE_PINLOCK));
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        assertTrue(PinHelper.getInstance().getAppLock().isPasscodeSet());
    }
}
