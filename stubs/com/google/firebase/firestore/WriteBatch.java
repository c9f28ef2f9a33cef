// Stand-in for Firestore's WriteBatch: collects set/update/delete writes and commit() applies them to
// the in-process Store all together or not at all (e.g. an update of a missing document fails the batch
// with NOT_FOUND).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private final List<Store.Write> writes = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference document, Object data) {
        writes.add(new Store.Write(Store.Write.SET, document.path, Mapper.toData(data), false));
        return this;
    }

    public WriteBatch update(DocumentReference document, Map<String, Object> fields) {
        writes.add(new Store.Write(Store.Write.UPDATE, document.path, Mapper.toData(fields), false));
        return this;
    }

    public WriteBatch update(DocumentReference document, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(new Store.Write(Store.Write.UPDATE, document.path, pairs(field, value, moreFieldsAndValues), false));
        return this;
    }

    public WriteBatch delete(DocumentReference document) {
        writes.add(new Store.Write(Store.Write.DELETE, document.path, null, false));
        return this;
    }

    /**
     * Unlike Firestore, the returned Task is already complete, and the batch can still be extended
     * or committed again, where Firestore throws once commit() has been called.
     */
    public Task<Void> commit() {
        try {
            Store.get().commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        if (more.length % 2 != 0) {
            throw new IllegalArgumentException("update() needs field and value pairs");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i < more.length; i += 2) {
            fields.put(String.valueOf(more[i]), more[i + 1]);
        }
        return Mapper.toData(fields);
    }
}
