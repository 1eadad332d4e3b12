// Stand-in for Firebase Realtime Database (DatabaseError), which this build cannot have;
// the in-memory stand-in has no permission rules and never raises it.
package com.google.firebase.database;

/** An error reported to {@link ValueEventListener#onCancelled}. */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
