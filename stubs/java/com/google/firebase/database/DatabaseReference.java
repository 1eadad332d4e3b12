// Stand-in for Firebase Realtime Database (DatabaseReference), which this build cannot have;
// the stand-in keeps the whole database in memory.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A location (path) in the in-memory database. */
public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCounter;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    /** The location at {@code path} below this one; {@code path} may contain slashes. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.splitPath(path));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new key that sorts after every key push() gave before. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /** The last segment of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here (a Map becomes nested nodes; null removes the node). */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** Removes the node here, and any parent left without children. */
    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    /**
     * Delivers the current value here, and again after every write that changes it.
     * Deliveries are posted to the main looper.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Stops the deliveries to {@code listener} that addValueEventListener started here. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** "-", then the millisecond time and a counter, both zero-padded, so string order is creation order. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushCounter = 0;
        } else {
            pushCounter++;
            if (pushCounter > 999_999) {
                lastPushTime++;
                pushCounter = 0;
            }
        }
        return String.format("-%015d%06d", lastPushTime, pushCounter);
    }
}
