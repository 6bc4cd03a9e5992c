/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

/** Video options of native ads. */
public class VideoOptions {
    VideoOptions() {
    }

    /** Builds video options. */
    public static class Builder {
        /** Sets whether videos start muted (not used by the stand-in). */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        /** Returns the options. */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
