// Stand-in for Firebase Auth's FirebaseAuthWeakPasswordException: the FirebaseAuth stand-in fails with it for
// a password shorter than 6 characters at sign-up.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthWeakPasswordException extends FirebaseException {

    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
