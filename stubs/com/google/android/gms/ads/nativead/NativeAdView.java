/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The layout a native ad is shown in; it holds the views of the ad's parts. */
public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private View advertiserView;

    /** Creates the view from code. */
    public NativeAdView(Context context) {
        super(context);
    }

    /** Creates the view from a layout. */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view of the media. */
    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /** Returns the view of the media. */
    public MediaView getMediaView() {
        return mediaView;
    }

    /** Sets the view of the headline. */
    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /** Returns the view of the headline. */
    public View getHeadlineView() {
        return headlineView;
    }

    /** Sets the view of the body text. */
    public void setBodyView(View view) {
        bodyView = view;
    }

    /** Returns the view of the body text. */
    public View getBodyView() {
        return bodyView;
    }

    /** Sets the view of the button. */
    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Returns the view of the button. */
    public View getCallToActionView() {
        return callToActionView;
    }

    /** Sets the view of the icon. */
    public void setIconView(View view) {
        iconView = view;
    }

    /** Returns the view of the icon. */
    public View getIconView() {
        return iconView;
    }

    /** Sets the view of the price. */
    public void setPriceView(View view) {
        priceView = view;
    }

    /** Returns the view of the price. */
    public View getPriceView() {
        return priceView;
    }

    /** Sets the view of the star rating. */
    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    /** Returns the view of the star rating. */
    public View getStarRatingView() {
        return starRatingView;
    }

    /** Sets the view of the store name. */
    public void setStoreView(View view) {
        storeView = view;
    }

    /** Returns the view of the store name. */
    public View getStoreView() {
        return storeView;
    }

    /** Sets the view of the advertiser. */
    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    /** Returns the view of the advertiser. */
    public View getAdvertiserView() {
        return advertiserView;
    }

    /** Ties the ad to this view (nothing to tie here). */
    public void setNativeAd(NativeAd ad) {
    }
}
