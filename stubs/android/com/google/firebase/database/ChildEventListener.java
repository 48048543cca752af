/* Stand-in for Firebase Realtime Database's ChildEventListener (not served): added children only. */
package com.google.firebase.database;

public interface ChildEventListener {

    /**
     * Firebase's interface also has changed, removed, moved and cancelled callbacks.
     */
    void onChildAdded(DataSnapshot snapshot, String previousChildName);
}
