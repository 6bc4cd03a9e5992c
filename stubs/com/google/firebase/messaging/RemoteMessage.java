/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which is
 * not served: only the members this app calls, and a constructor to make one.
 */
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: its sender, its data and its notification part (null when it has none). */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** Holds a message from the given sender with the given data and notification part. */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    /** Returns the sender. */
    public String getFrom() {
        return from;
    }

    /** Returns the message data. */
    public Map<String, String> getData() {
        return data;
    }

    /** Returns the notification part, or null. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message: a title and a body. */
    public static class Notification {
        private final String title;
        private final String body;

        /** Holds a notification's title and body. */
        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** Returns the title. */
        public String getTitle() {
            return title;
        }

        /** Returns the body. */
        public String getBody() {
            return body;
        }
    }
}
