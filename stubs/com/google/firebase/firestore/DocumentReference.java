// Stand-in for Firestore's DocumentReference: a document path in the in-process Store. Its members sit on
// h_2 (the name the app also uses for document references), which it extends.
package com.google.firebase.firestore;

public class DocumentReference extends h_2 {

    DocumentReference(String path) {
        super(path);
    }
}
