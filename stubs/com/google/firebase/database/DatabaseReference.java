/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served: only
 * the members this app calls. The tree is read from the JSON file named by the system property
 * "firebase.database.json"; without that file listeners hear nothing.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A node of the database, named by its path. */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the tree from the JSON file and gives the listener, on the main looper, the snapshot of
     * this node (with a null value when the node is absent). An unreadable file is reported to
     * onCancelled; with no file the listener hears nothing.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        String fileName = System.getProperty("firebase.database.json");
        if (fileName == null || !new File(fileName).isFile()) {
            return listener;
        }
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8));
            for (String name : path.split("/")) {
                if (!name.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(node);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(() -> listener.onCancelled(error));
        }
        return listener;
    }

    /** Stops a listener hearing this node; the stand-in delivers each value once and keeps no listener. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
