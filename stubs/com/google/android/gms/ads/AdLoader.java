/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads; each load reports "no fill" to its listener. */
public class AdLoader {
    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: the listener, if any, hears "no fill" on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
        }
    }

    /** Builds an ad loader. */
    public static class Builder {
        private AdListener listener;

        /** Starts a loader for the given ad unit. */
        public Builder(Context context, String adUnitId) {
        }

        /** Sets the receiver of loaded native ads (never called here). */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoaded) {
            return this;
        }

        /** Sets the listener told about loads. */
        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /** Sets the native ad options (not used by the stand-in). */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /** Returns the loader. */
        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
