/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served): a path into the
 * in-memory tree of the FirebaseDatabase stand-in.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference push() {
        String key = database.nextPushKey();
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /** Stores the value here; null removes it. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(database.snapshot(path));
            }
        });
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(listener);
    }
}
