// Stand-in for Firestore's FirebaseFirestore under the name the app also uses (o); FirebaseFirestore
// extends it. Members as the app calls them: a(name) = collection, a(settings) = setFirestoreSettings;
// also collection and batch. All of them work on the one in-process Store.
package com.google.firebase.firestore;

public class o {

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.a_2().a();

    o() {
    }

    /** collection. */
    public CollectionReference a(String collectionPath) {
        return collection(collectionPath);
    }

    /** setFirestoreSettings: kept only; the store lives in this process whatever the settings. */
    public void a(FirebaseFirestoreSettings settings) {
        // Unlike Firestore, accepted even after the store has been used.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        Store.get();
        return new CollectionReference(collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }
}
