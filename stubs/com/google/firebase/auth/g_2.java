// Stand-in for Firebase Auth's per-provider user info (FirebaseUser.eb() entries): ab() is the
// provider id, e.g. "password", "google.com", "facebook.com".
package com.google.firebase.auth;

public class g_2 {

    private final String providerId;

    g_2(String providerId) {
        this.providerId = providerId;
    }

    public String ab() {
        return providerId;
    }
}
