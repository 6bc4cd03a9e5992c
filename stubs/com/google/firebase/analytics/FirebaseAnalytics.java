/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which is not served: only the
 * member this app calls. Nothing is recorded or sent.
 */
package com.google.firebase.analytics;

import android.content.Context;

/** The app's analytics; it records nothing. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** Returns the app's analytics. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
