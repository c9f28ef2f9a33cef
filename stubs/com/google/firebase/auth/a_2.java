// Stand-in for Firebase Auth's Facebook provider (called as com.google.firebase.auth.a_2.a(token)):
// a(token) makes a credential for the account that the token names (the token itself when it is an
// e-mail address, else an account keyed by the token).
package com.google.firebase.auth;

public class a_2 {

    private a_2() {
    }

    public static AuthCredential a(String accessToken) {
        String email = accessToken != null && accessToken.contains("@") ? accessToken.trim() : null;
        return new AuthCredential(FirebaseAuth.FACEBOOK, accessToken, email, null);
    }
}
