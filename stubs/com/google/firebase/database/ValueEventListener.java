/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served: only
 * the members this app calls. The tree is read from the JSON file named by the system property
 * "firebase.database.json"; without that file listeners hear nothing.
 */
package com.google.firebase.database;

/** Told the value of a node, or why it could not be read. */
public interface ValueEventListener {
    /** The node's value. */
    void onDataChange(DataSnapshot snapshot);

    /** The node could not be read. */
    void onCancelled(DatabaseError error);
}
