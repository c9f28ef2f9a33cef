// Stand-in for Firestore's ListenerRegistration: remove() stops a snapshot listener of the Firestore stand-in.
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
