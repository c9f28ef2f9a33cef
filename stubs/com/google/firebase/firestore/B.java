// Stand-in for Firestore's Query under the name the app types its query variables with (B); Query and
// CollectionReference extend it. Members as the app calls them: a(field, value) = whereArrayContains,
// b(field, value) = whereEqualTo, a() = get; also whereEqualTo, whereArrayContains, orderBy, limit, get
// and addSnapshotListener. Each filter returns a new Query; queries run against the in-process Store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class B {

    /** Referenced only as a field type (OverlayFilterParams); its meaning is not visible in the app. */
    public static final class a_2 {
        private a_2() {
        }
    }

    static final class Filter {
        final String field;
        final Object value;
        final boolean arrayContains;

        Filter(String field, Object value, boolean arrayContains) {
            this.field = field;
            this.value = value;
            this.arrayContains = arrayContains;
        }
    }

    static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final String path;
    final List<Filter> filters;
    final List<Order> orders;
    final long limit;

    B(String path, List<Filter> filters, List<Order> orders, long limit) {
        this.path = path;
        this.filters = Collections.unmodifiableList(filters);
        this.orders = Collections.unmodifiableList(orders);
        this.limit = limit;
    }

    /** whereArrayContains. */
    public Query a(String field, Object value) {
        return whereArrayContains(field, value);
    }

    /** whereEqualTo. */
    public Query b(String field, Object value) {
        return whereEqualTo(field, value);
    }

    /** get. */
    public Task<QuerySnapshot> a() {
        return get();
    }

    public Query whereEqualTo(String field, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, Mapper.normalize(value), false));
        return new Query(path, f, orders, limit);
    }

    public Query whereArrayContains(String field, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, Mapper.normalize(value), true));
        return new Query(path, f, orders, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Query.Direction.ASCENDING);
    }

    public Query orderBy(String field, Query.Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction == Query.Direction.DESCENDING));
        return new Query(path, filters, o, limit);
    }

    public Query limit(long limit) {
        // Any value is accepted here, whereas Firestore's limit throws IllegalArgumentException
        // unless it is positive.
        return new Query(path, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        // This runs synchronously and the Task is complete on return, whereas Firestore completes
        // it later.
        List<DocumentSnapshot> docs = Store.get().run(this);
        return Tasks.forResult(new QuerySnapshot(docs, Store.added(docs)));
    }

    /** The first snapshot and each later change of the results arrive on the main looper. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return Store.get().watchQuery(this, listener);
    }
}
