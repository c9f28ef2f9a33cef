// Stand-in for Firestore's QuerySnapshot: the result of a query of the in-process Store, with the
// document changes since the listener's previous snapshot (all ADDED for a get or a first snapshot).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is not Iterable and has no getMetadata, unlike Firestore's QuerySnapshot.
 */
public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public <T> List<T> toObjects(Class<T> valueType) {
        List<T> list = new ArrayList<>();
        for (DocumentSnapshot d : documents) {
            list.add(d.toObject(valueType));
        }
        return list;
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }
}
