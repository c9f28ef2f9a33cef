// Stand-in for Firestore's EventListener: receives snapshots from addSnapshotListener of the Firestore
// stand-in, on the main looper.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
