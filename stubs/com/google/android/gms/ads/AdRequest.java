/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

/** An ad request; it carries nothing here. */
public class AdRequest {
    AdRequest() {
    }

    /** Builds an ad request. */
    public static class Builder {
        /** Returns the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
