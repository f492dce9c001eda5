// Stand-in for the Firebase Realtime Database: a path in the tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes paths, writes and listeners on to the in-memory tree; each write returns a Task that is
 * already complete, unlike Firebase, whose Task completes once the server commits the write.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        Collections.addAll(childPath, name.split("/"));
        return new DatabaseReference(database, childPath);
    }

    // Replaces what is stored here; null removes it
    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
        return new Task<>(null);
    }

    // Sets each key under this path and keeps the others
    public Task<Void> updateChildren(Map<String, Object> children) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            values.put(child(entry.getKey()).path, entry.getValue());
        }
        database.write(values);
        return new Task<>(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
