package max.videoplayer.videoplayer.LockLib1.managers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import max.videoplayer.videoplayer.LockLib1.MaxVideoPinCompatActivity;
import max.videoplayer.videoplayer.R;

import pinlock.AppLock;
import pinlock.PinHelper;

/**
 * The PIN screen: logo, a step text, one dot per digit, a 0-9 keypad with a clear key and a
 * "Forgot?" link. The "type" extra picks the mode (AppLock.ENABLE_PINLOCK, DISABLE_PINLOCK,
 * CHANGE_PIN, UNLOCK_PIN); a full PIN is checked or stored as the mode asks, and a good one ends
 * the screen with RESULT_OK.
 */
public abstract class MaxVideoAppLockActivityMaxVideo extends MaxVideoPinCompatActivity implements View.OnClickListener {
    public static final int[] KEY_IDS = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3,
            R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};

    public PinHelper pinHelper;
    public int type = AppLock.UNLOCK_PIN;
    /** Digits typed so far. */
    public String pinCode = "";
    /** The new PIN typed in the enable step, awaiting confirmation. */
    public String oldPinCode = "";
    /** Wrong entries so far, handed to onPinFailed and onPinStateChanged. */
    public int attempts = 1;
    public TextView stepView;
    public TextView dotsView;
    public TextView forgotView;

    /** Number of digits in a PIN. */
    public abstract int getPinLength();

    /** Called after a PIN was accepted. */
    public abstract void onPinStateChanged(int attempts);

    /** Called after a wrong PIN. */
    public abstract void onPinFailed(int attempts);

    /** Called when the user taps "Forgot?". */
    public abstract void showForgotPinDialog();

    /** The current mode. */
    public int getType() {
        return type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_activity_pin_lock);
        pinHelper = PinHelper.getInstance();
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        stepView = findViewById(R.id.tv_pin_step);
        dotsView = findViewById(R.id.tv_pin_dots);
        forgotView = findViewById(R.id.tv_pin_forgot);
        int logoId = pinHelper.getAppLock().getLogoId();
        if (logoId != 0) {
            ((ImageView) findViewById(R.id.iv_pin_logo)).setImageResource(logoId);
        }
        for (int keyId : KEY_IDS) {
            findViewById(keyId).setOnClickListener(this);
        }
        findViewById(R.id.pin_key_clear).setOnClickListener(this);
        forgotView.setOnClickListener(view -> showForgotPinDialog());
        showStep();
    }

    /** Shows the step text and the "Forgot?" link of the current mode, and empty dots. */
    public void showStep() {
        int[] steps = {R.string.pin_step_enable, R.string.pin_step_disable, R.string.pin_step_change,
                R.string.pin_step_confirm, R.string.pin_step_unlock};
        stepView.setText(steps[type]);
        forgotView.setVisibility(pinHelper.getAppLock().shouldShowForgot(type) ? View.VISIBLE : View.GONE);
        pinCode = "";
        showDots();
    }

    /** One filled dot per typed digit, an empty one per missing digit. */
    public void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < getPinLength(); i++) {
            dots.append(i < pinCode.length() ? '\u25CF' : '\u25CB');
        }
        dotsView.setText(dots);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pin_key_clear) {
            pinCode = "";
            showDots();
            return;
        }
        for (int i = 0; i < KEY_IDS.length; i++) {
            if (KEY_IDS[i] == view.getId() && pinCode.length() < getPinLength()) {
                pinCode = pinCode + i;
            }
        }
        showDots();
        if (pinCode.length() == getPinLength()) {
            onPinCodeEntered(pinCode);
        }
    }

    /** Acts on a full PIN as the current mode asks. */
    public void onPinCodeEntered(String pin) {
        AppLock appLock = pinHelper.getAppLock();
        switch (type) {
            case AppLock.ENABLE_PINLOCK:
                oldPinCode = pin;
                type = AppLock.CONFIRM_PIN;
                showStep();
                return;
            case AppLock.CONFIRM_PIN:
                if (pin.equals(oldPinCode)) {
                    appLock.setPasscode(pin);
                    succeed(appLock);
                } else {
                    oldPinCode = "";
                    type = AppLock.ENABLE_PINLOCK;
                    fail();
                }
                return;
            case AppLock.CHANGE_PIN:
                if (appLock.checkPasscode(pin)) {
                    type = AppLock.ENABLE_PINLOCK;
                    onPinStateChanged(attempts);
                    showStep();
                } else {
                    fail();
                }
                return;
            case AppLock.DISABLE_PINLOCK:
                if (appLock.checkPasscode(pin)) {
                    appLock.setPasscode(null);
                    succeed(appLock);
                } else {
                    fail();
                }
                return;
            default:
                if (appLock.checkPasscode(pin)) {
                    succeed(appLock);
                } else {
                    fail();
                }
        }
    }

    /** Records the PIN as just entered and ends the screen with RESULT_OK. */
    public void succeed(AppLock appLock) {
        appLock.setLastActiveMillis();
        onPinStateChanged(attempts);
        setResult(RESULT_OK);
        finish();
    }

    /** Counts a wrong entry and clears it. */
    public void fail() {
        onPinFailed(attempts++);
        showStep();
    }

    /** Back leaves only the disable and change modes; the others need a PIN. */
    @Override
    public void onBackPressed() {
        if (type == AppLock.DISABLE_PINLOCK || type == AppLock.CHANGE_PIN) {
            super.onBackPressed();
        }
    }
}
