// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: the FirebaseAuth stand-in fails with it for
// an e-mail already used by another account.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthUserCollisionException extends FirebaseException {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
