// Stand-in for FirebaseError of the legacy Firebase realtime database client (com.firebase.client).
// It is not that library: the app only names it in onCancelled, and the in-memory database refuses
// no read, so none is ever made.
package com.firebase.client;

public class FirebaseError {
}
