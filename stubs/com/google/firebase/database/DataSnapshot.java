// Stand-in for the Firebase Realtime Database: the value under a path when an event was raised.
// getValue maps it onto a class by field names, through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.Map;

public class DataSnapshot {

    private static final Gson gson = new Gson();
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    public <T> T getValue(Class<T> valueType) {
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }
}
