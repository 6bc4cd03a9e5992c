/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Options of native ads. */
public class NativeAdOptions {
    NativeAdOptions() {
    }

    /** Builds native ad options. */
    public static class Builder {
        /** Sets the video options (not used by the stand-in). */
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        /** Returns the options. */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
