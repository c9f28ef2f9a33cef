// Stand-in for Firebase Storage's FirebaseStorage: uploads are kept as files under the app's private
// files (files/firebase-storage/<path>); an object's download URL is that file's Uri. The members sit on
// c_2 (the name the app also uses), which it extends.
package com.google.firebase.storage;

public class FirebaseStorage extends c_2 {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }
}
