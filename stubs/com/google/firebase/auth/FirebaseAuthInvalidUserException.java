// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: the FirebaseAuth stand-in fails with it for
// an e-mail with no account.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidUserException extends FirebaseException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
