/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members
 * this app calls. No ad is ever loaded or shown; every load fails with "no fill".
 */
package com.google.android.gms.ads;

/** The size of a banner. */
public final class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
