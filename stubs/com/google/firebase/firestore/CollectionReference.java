// Stand-in for Firestore's CollectionReference: a collection (or subcollection) of the in-process Store,
// itself a query of all its documents. a(id) / document(id) name a document in it.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path, new ArrayList<Filter>(), new ArrayList<Order>(), -1);
        if (path.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
    }

    /** document. */
    public DocumentReference a(String documentId) {
        return document(documentId);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(Store.child(path, documentId));
    }

    public String getId() {
        return Store.lastSegment(path);
    }
}
