/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An ad shown when the app opens; none is ever loaded, so no instance exists. */
public abstract class AppOpenAd {
    /** Loads an ad: the callback hears "no fill" on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }

    /** Sets the callback told about showing the ad. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);

    /** Told whether an app-open ad loaded; every method does nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {
        /** The ad loaded. */
        public void onAdLoaded(AppOpenAd ad) {
        }

        /** The ad failed to load. */
        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
