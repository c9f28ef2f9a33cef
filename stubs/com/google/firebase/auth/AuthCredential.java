// Stand-in for Firebase Auth's AuthCredential: names a provider and the account it vouches for
// (made by a_2 for Facebook and d_2 for Google; used by FirebaseAuth.a(AuthCredential)).
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String identity;
    final String email;
    final String displayName;

    AuthCredential(String provider, String identity, String email, String displayName) {
        this.provider = provider;
        this.identity = identity;
        this.email = email;
        this.displayName = displayName;
    }
}
