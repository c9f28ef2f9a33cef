// Stand-in for Firestore's FirebaseFirestore: a working document store in the app's process (see Store):
// collections, documents, subcollections, set/merge/update/delete/get, the queries the app builds,
// snapshot listeners and batches, with answers as real gms Tasks. It starts from the JSON seed named by
// the system property eltara.firestore.seed (collections keyParameters, group, overlay, audio only).
// The instance members sit on o (the name the app also uses), which it extends.
package com.google.firebase.firestore;

import android.util.Log;

public class FirebaseFirestore extends o {

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            Store.get();
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * This only writes one log line, while Firestore turns its own debug logging on or off.
     */
    public static void setLoggingEnabled(boolean enabled) {
        Log.d(Store.TAG, "logging " + (enabled ? "on" : "off") + " (the stand-in logs seeding and nothing more)");
    }
}
