/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

/** Hears of a banner's or native ad's events; every method does nothing unless overridden. */
public abstract class AdListener {
    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad opened an overlay. */
    public void onAdOpened() {
    }

    /** The ad's overlay was closed. */
    public void onAdClosed() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}
