// Stand-in for ChildEventListener of the legacy Firebase realtime database client
// (com.firebase.client). It is not that library: written from this app's calls only. The in-memory
// database calls onChildAdded (with the key of the child before it, or null); the app relies on no
// other callback.
package com.firebase.client;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey);

    void onCancelled(FirebaseError firebaseError);
}
