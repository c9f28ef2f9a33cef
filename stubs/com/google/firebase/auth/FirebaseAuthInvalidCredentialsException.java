// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: the FirebaseAuth stand-in fails with it for
// a wrong password or a badly formatted e-mail.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
