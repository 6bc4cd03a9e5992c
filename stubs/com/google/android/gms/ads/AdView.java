/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner view; it stays empty, and each load reports "no fill" to its listener. */
public class AdView extends View {
    private AdListener listener;

    /** Creates an empty banner view. */
    public AdView(Context context) {
        super(context);
    }

    /** Measures as an empty banner: no height, so the views beside it keep their room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Sets the banner size (not used by the stand-in). */
    public void setAdSize(AdSize size) {
    }

    /** Sets the ad unit (not used by the stand-in). */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener told about loads. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner: the listener, if any, hears "no fill" on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
        }
    }
}
