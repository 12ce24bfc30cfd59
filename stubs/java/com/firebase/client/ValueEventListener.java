// Stand-in for ValueEventListener of the legacy Firebase realtime database client
// (com.firebase.client). It is not that library: written from this app's calls only.
package com.firebase.client;

public interface ValueEventListener {

    /** The value at the listened place: first the current one, then after every change under it. */
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
