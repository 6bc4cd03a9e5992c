/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served: only
 * the members this app calls. The tree is read from the JSON file named by the system property
 * "firebase.database.json"; without that file listeners hear nothing.
 */
package com.google.firebase.database;

/** Why a node could not be read. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    /** Returns the reason. */
    public String getMessage() {
        return message;
    }
}
