// Stand-in for Firestore's DocumentReference under the name the app also uses (h_2); DocumentReference
// extends it. Members as the app calls them: a(name) = collection, a() = get; also collection, get, set,
// set with SetOptions.merge(), update, delete, addSnapshotListener. Writes apply to the in-process Store
// at once; their Tasks complete with the outcome (update of a missing document fails with NOT_FOUND).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class h_2 {

    final String path;

    h_2(String path) {
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document path: " + path);
        }
        this.path = path;
    }

    /** collection. */
    public CollectionReference a(String collectionPath) {
        return collection(collectionPath);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(Store.child(path, collectionPath));
    }

    /**
     * get. The app attaches listeners typed both OnCompleteListener<DocumentSnapshot> and
     * OnCompleteListener<i_2> to this Task, so it is returned raw; its result is a DocumentSnapshot,
     * which is an i_2.
     */
    @SuppressWarnings("rawtypes")
    public Task a() {
        return get();
    }

    public Task<DocumentSnapshot> get() {
        // Completes at once; Firestore's get() Task completes later.
        return Tasks.forResult(Store.get().snapshot(path));
    }

    public String getId() {
        return Store.lastSegment(path);
    }

    /** Replaces the document with the Map's entries or the bean's properties. */
    public Task<Void> set(Object data) {
        return write(new Store.Write(Store.Write.SET, path, Mapper.toData(data), false));
    }

    public Task<Void> set(Object data, SetOptions options) {
        // A null options means a plain set here; Firestore's set() throws NullPointerException for
        // it.
        return write(new Store.Write(Store.Write.SET, path, Mapper.toData(data), options != null && options.merge));
    }

    /** Keys are field paths ("a.b" reaches into maps). */
    public Task<Void> update(Map<String, Object> fields) {
        return write(new Store.Write(Store.Write.UPDATE, path, Mapper.toData(fields), false));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return write(new Store.Write(Store.Write.UPDATE, path, WriteBatch.pairs(field, value, moreFieldsAndValues), false));
    }

    public Task<Void> delete() {
        return write(new Store.Write(Store.Write.DELETE, path, null, false));
    }

    /** The first snapshot and each later change of this document arrive on the main looper. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Store.get().watchDocument(path, listener);
    }

    private static Task<Void> write(Store.Write write) {
        try {
            Store.get().commit(Collections.singletonList(write));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h_2 && ((h_2) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
