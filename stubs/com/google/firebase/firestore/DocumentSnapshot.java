// Stand-in for Firestore's DocumentSnapshot: one document of the in-process Store as read. Its members
// sit on i_2 (the name the app also uses for snapshots), which it extends.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot extends i_2 {

    DocumentSnapshot(String path, Map<String, Object> data) {
        super(path, data);
    }
}
