/*
 * Full-screen splash that tries to show an app-open ad and then opens MaxVideoMainActivity.
 * onCreate calls showAppOpenAd, which shows the loaded ad if it is under four hours old. Otherwise
 * it starts a new load with AppOpenLoadCallback. The static adShown flag, appOpenAd and loadTime
 * decide which branch runs. A permission result for request 505 either opens the main screen after
 * a second or asks again.
 */
package max.videoplayer.videoplayer.Activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import ads.AppOpenLoadCallback;

public class MaxVideoSplashActivity extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity instance for as long as the process lives.
     */
    public static boolean adShown = false;

    public AppOpenAd appOpenAd = null;
    /**
     * Time of the last ad load in milliseconds, compared with the current time in isAdFresh.
     */
    public long loadTime = 0;

    /**
     * Static helper that posts goToMain on the given activity after one second.
     */
    public static void goToMainDelayed(MaxVideoSplashActivity maxVedioBlurSplash) {
        new Handler().postDelayed(() -> maxVedioBlurSplash.goToMain(), 1000);
    }

    public boolean isAdFresh() {
        boolean fresh = false;
        if (appOpenAd != null) {
            long diff = (new Date()).getTime() - this.loadTime;
            // Four hours is 14,400,000 ms. An ad loaded 3 hours ago (10,800,000 ms) is fresh, and
            // one loaded 5 hours ago is not. With no ad loaded the result is false whatever
            // loadTime holds.
            long nhours = 4 * 3600000L;
            fresh = diff < nhours;
        }
        return fresh;
    }

    public void showAppOpenAd() {
        if (!adShown && isAdFresh()) {
            Log.d("SplashActivity", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    MaxVideoSplashActivity.adShown = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // The ad is dropped once it appears so it cannot be shown again. The main
                    // screen then opens a second later.
                    MaxVideoSplashActivity.this.appOpenAd = null;
                    MaxVideoSplashActivity.adShown = false;
                    new Handler().postDelayed(() -> MaxVideoSplashActivity.this.goToMain(), 1000);
                }
            });

            appOpenAd.show(this);
        } else {
            Log.d("SplashActivity", "Can not show ad.");
            // A fresh ad skipped only because adShown is true is kept and not reloaded.
            if (!isAdFresh()) {
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenLoadCallback(this);
                AppOpenAd.load(this, this.getResources().getString(R.string.appOpen), request, 1, loadCallback);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 505:
                try {
                    // WRITE_EXTERNAL_STORAGE and RECORD_AUDIO must both be granted. A result array
                    // shorter than two throws inside the try and is only logged.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        new Handler().postDelayed(this::goToMain, 1000);
                    } else {
                        // Any denial asks for both permissions again with the same code, so this
                        // method runs again with the new answer.
                        ActivityCompat.requestPermissions(MaxVideoSplashActivity.this,
                                new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO},
                                505);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Back presses are ignored, so the user cannot leave the splash before it moves on.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Go To Homepage
     */
    public void goToMain() {
        startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Removes the splash, so pressing back on the main screen does not return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.max_hd_activity_splash);

        /**
         * Show Ad
         */
        showAppOpenAd();
        Log.d("SplashActivity", "onStart");
    }
}
