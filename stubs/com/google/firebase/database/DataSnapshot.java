/* Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): a node of the tree. */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public <T> T getValue(Class<T> type) {
        // Casts only, unlike the real library, which converts types.
        return value == null || value == JSONObject.NULL ? null : type.cast(value);
    }
}
