/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Told whether a full-screen ad loaded; every method does nothing unless overridden. */
public abstract class InterstitialAdLoadCallback {
    /** The ad loaded. */
    public void onAdLoaded(InterstitialAd ad) {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
