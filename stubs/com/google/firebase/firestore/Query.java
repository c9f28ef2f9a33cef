// Stand-in for Firestore's Query: a query of the in-process Store. Its members sit on B (the name the
// app also uses for queries), which it extends; it adds the Direction of orderBy.
package com.google.firebase.firestore;

import java.util.List;

public class Query extends B {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    Query(String path, List<Filter> filters, List<Order> orders, long limit) {
        super(path, filters, orders, limit);
    }
}
