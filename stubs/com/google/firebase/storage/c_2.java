// Stand-in for Firebase Storage's FirebaseStorage under the name the app also uses (c_2);
// FirebaseStorage extends it. Members as the app calls them: static b() = getInstance, e() = getReference.
package com.google.firebase.storage;

public class c_2 {

    c_2() {
    }

    /** getInstance. */
    public static FirebaseStorage b() {
        return FirebaseStorage.getInstance();
    }

    /** getReference. */
    public StorageReference e() {
        return getReference();
    }

    /** The root of the bucket: the folder firebase-storage in the app's private files. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
