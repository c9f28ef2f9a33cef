// Stand-in for Firestore's FirebaseFirestoreException: failures of the Firestore stand-in, with the code
// the app checks (getCode()). NOT_FOUND: update of a missing document; INVALID_ARGUMENT: bad data or path.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    /**
     * Firestore's Code enum has more values than these three, such as UNAVAILABLE and ABORTED.
     */
    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        PERMISSION_DENIED
    }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
