/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/** The view that shows a native ad's media; it stays empty. */
public class MediaView extends FrameLayout {
    /** Creates the view from code. */
    public MediaView(Context context) {
        super(context);
    }

    /** Creates the view from a layout. */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the media to show (not shown by the stand-in). */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
