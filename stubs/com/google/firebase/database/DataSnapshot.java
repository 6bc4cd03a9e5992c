/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served: only
 * the members this app calls. The tree is read from the JSON file named by the system property
 * "firebase.database.json"; without that file listeners hear nothing.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The value of a node at the time it was read. */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /** Returns the snapshot of the named child (with a null value when there is none). */
    public DataSnapshot child(String name) {
        return new DataSnapshot(node instanceof JSONObject ? ((JSONObject) node).opt(name) : null);
    }

    /**
     * Returns the value: a String, Boolean, Long or Double, a Map for a node with children, a List
     * for an array, or null when the node is absent.
     */
    public Object getValue() {
        return toValue(node);
    }

    /** Turns a JSON value into the value types the database hands out. */
    private static Object toValue(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json;
    }
}
