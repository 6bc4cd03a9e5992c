/*
 * Shows the splash layout full screen, turns on Application.subtitlesEnabled, and then either
 * shows the app open ad held in appOpenAd or requests a new one. isAdFresh decides between the two
 * paths: an ad counts as usable for four hours after adLoadTime. A result for permission request
 * 505 either continues through bc.SplashContinueRunnable after one second or asks for both
 * permissions again. Back presses are ignored.
 */
package max.music.videoplayer.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;

import g5.m_2;
import g5.q_2;

import java.util.Date;

import l6.ap2;
import l6.bm2;
import l6.cm2;
import l6.fb_2;
import l6.gm2;
import l6.hn2;
import l6.pl2;
import l6.pm2;
import l6.rh2;
import l6.rl2;
import l6.th2;
import l6.xo2;

import max.music.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import n.j_2;

public class SplashActivity extends j_2 {

    /**
     * Static, so it is shared by every instance for the life of the process. While it is true,
     * loadAd never shows an ad.
     */
    public static boolean adShown = false;
    public h5.a appOpenAd = null;
    public h5.a.a_2 adLoadCallback;
    /**
     * Epoch milliseconds, compared against the current time in isAdFresh.
     */
    public long adLoadTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);

        Application.subtitlesEnabled = true;

        loadAd();

        Log.d("SplashActivity  ", "onStart");
    }

    /**
     * Shows the loaded ad if it is still fresh and none was shown yet; otherwise loads a new one when needed.
     */
    public void loadAd() {
        // isAdFresh is false whenever appOpenAd is null, so a first call with no ad always
        // requests one. When an ad is fresh but adShown is true, nothing is requested or shown.
        if (adShown || !isAdFresh()) {
            Log.d("SplashActivity  ", "Can not show ad.");

            if (!isAdFresh()) {
                // A new callback bound to this activity is made for each request.
                adLoadCallback = new bc.SplashAdLoadCallback(this);

                // builds the app open ad request and sends it to the ad service
                ap2 requestBuilder = new ap2();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                xo2 request = new xo2(requestBuilder);
                String adUnitId = Application.googleAppOpenId;
                h5.a.a_2 loadCallback = adLoadCallback;
                q_2.j(this, "Context cannot be null.");
                q_2.j(adUnitId, "adUnitId cannot be null.");
                fb_2 adapterCreator = new fb_2();
                try {
                    rl2 adConfig = rl2.q();
                    cm2 clientApi = pm2.j.b;
                    hn2 adManager = (hn2) new gm2(clientApi, this, adConfig, adUnitId, adapterCreator).b(this, false);
                    adManager.g3(new bm2(1));
                    adManager.U1(new rh2(loadCallback, adUnitId));
                    adManager.l3(pl2.a(this, request));
                } catch (RemoteException e) {
                    x5.a.I2("#007 Could not call remote method.", e);
                }
            }
            return;
        }

        Log.d("SplashActivity  ", "Will show ad.");

        // An empty callback is stored on the ad object before it is shown.
        m_2 callback = new m_2() {
        };
        th2 th2 = (th2) appOpenAd;
        th2.b.k = callback;
        try {
            th2.a.c2(new j6.b<>(this), th2.b);
        } catch (RemoteException e) {
            x5.a.I2("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults
    ) {
        switch (requestCode) {
            case 505:
                try {
                    // Expects results for exactly the two permissions requested below. An empty
                    // array throws and is caught, ending this attempt. A denial that can no longer
                    // be asked for (or that the system always gives) continues as a grant does.
                    boolean askAgain = false;
                    for (int k = 0; k < grantResults.length && k < permissions.length; k++) {
                        if (grantResults[k] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[k]))
                            askAgain = true;
                    }
                    // && binds tighter than ||, so this reads as both granted, or no denial that
                    // may still be asked for. Example: results [granted, denied] with a rationale
                    // of false continue; with a rationale of true, both permissions are asked for
                    // again.
                    if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) || !askAgain) {
                        // Runs one second later on the handler of the thread delivering this
                        // result.
                        new Handler().postDelayed(new bc.SplashContinueRunnable(this), 1000);
                    } else {
                        // A denial that may still be asked for asks for both permissions again.
                        k0.a.d(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO
                        }, 505);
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

    public boolean isAdFresh() {
        // Fresh means loaded less than 4 × 3,600,000 = 14,400,000 ms ago. An ad loaded 3 h 59 min
        // ago is fresh, and one loaded exactly 4 h ago is not.
        return (this.appOpenAd != null) && ((new Date()).getTime() - this.adLoadTime) < (4 * 3600000L);
    }

    /**
     * Empty body without a call to super, so pressing back does nothing while the splash is up.
     */
    @Override
    public void onBackPressed() {

    }
}
