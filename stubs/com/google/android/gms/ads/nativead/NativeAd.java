/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A native ad's parts; none is ever loaded, so no instance exists. */
public abstract class NativeAd {
    /** Returns the headline. */
    public abstract String getHeadline();

    /** Returns the body text. */
    public abstract String getBody();

    /** Returns the button text. */
    public abstract String getCallToAction();

    /** Returns the icon. */
    public abstract Image getIcon();

    /** Returns the price. */
    public abstract String getPrice();

    /** Returns the store name. */
    public abstract String getStore();

    /** Returns the star rating. */
    public abstract Double getStarRating();

    /** Returns the advertiser. */
    public abstract String getAdvertiser();

    /** Returns the media. */
    public abstract MediaContent getMediaContent();

    /** An image of a native ad. */
    public abstract static class Image {
        /** Returns the image as a drawable. */
        public abstract Drawable getDrawable();
    }

    /** Receives loaded native ads. */
    public interface OnNativeAdLoadedListener {
        /** A native ad loaded. */
        void onNativeAdLoaded(NativeAd ad);
    }
}
