// Stand-in for Firebase Realtime Database (ValueEventListener), which this build cannot have;
// the stand-in keeps the whole database in memory.
package com.google.firebase.database;

import androidx.annotation.NonNull;

/** Receives the value at a database path, first at once and then after every change. */
public interface ValueEventListener {

    /** Called on the main thread with the value at the listened path. */
    void onDataChange(@NonNull DataSnapshot snapshot);

    /** Called when the listen is refused; the in-memory stand-in never does this. */
    void onCancelled(@NonNull DatabaseError error);
}
