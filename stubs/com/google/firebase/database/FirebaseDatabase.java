/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served: only
 * the members this app calls. The tree is read from the JSON file named by the system property
 * "firebase.database.json"; without that file listeners hear nothing.
 */
package com.google.firebase.database;

/** The app's database. */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /** Returns the app's database. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Returns a reference to the node at the given slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
