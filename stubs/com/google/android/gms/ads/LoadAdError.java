/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
    /** Holds an error code and message. */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
