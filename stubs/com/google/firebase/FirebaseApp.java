/*
 * Stand-in for Firebase App (com.google.firebase), which is not served: only the member this app
 * calls. There is no Firebase project to connect to, so start-up does nothing.
 */
package com.google.firebase;

import android.content.Context;

/** The app's Firebase connection. */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** Starts Firebase for the app and returns it (nothing to start here). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
