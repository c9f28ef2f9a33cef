// Stand-in for Firebase Auth's sign-in-methods result (Task<f_2> of
// FirebaseAuth.fetchSignInMethodsForEmail): a() lists the providers, e.g. "password", "google.com".
package com.google.firebase.auth;

import java.util.List;

public class f_2 {

    private final List<String> methods;

    f_2(List<String> methods) {
        this.methods = methods;
    }

    public List<String> a() {
        return methods;
    }
}
