package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import max.videoplayer.videoplayer.Activity.MaxVideoSplashActivity;

/**
 * Load callback of the splash screen's app open ad. A loaded ad is kept on the splash with its
 * load time and shown; when no ad loads, the splash moves on to the main screen a second later.
 */
public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public MaxVideoSplashActivity activity;

    /**
     * Keeps the splash screen the ad belongs to.
     */
    public AppOpenLoadCallback(MaxVideoSplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the ad and the time it loaded, then shows it.
     */
    @Override
    public void onAdLoaded(AppOpenAd ad) {
        activity.appOpenAd = ad;
        activity.loadTime = (new Date()).getTime();
        activity.showAppOpenAd();
    }

    /**
     * Without an ad the splash opens the main screen after its usual delay.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        MaxVideoSplashActivity.goToMainDelayed(activity);
    }
}
