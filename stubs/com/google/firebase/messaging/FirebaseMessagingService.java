/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not served: only
 * the members this app calls. Nothing arrives from a server; a test or the start hands a message to
 * onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that receives push messages and new registration tokens. */
public abstract class FirebaseMessagingService extends Service {
    /** A push message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The app got a new registration token. */
    public void onNewToken(String token) {
    }

    /** The service cannot be bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
