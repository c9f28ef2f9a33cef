// Stand-in for Firebase Auth's Google provider (called as com.google.firebase.auth.d_2.a(idToken, null)):
// a(idToken, accessToken) makes a credential for the account the token names: the "email" (and "name")
// claims of a JWT id token, or the token itself when it is an e-mail address.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class d_2 {

    private d_2() {
    }

    public static AuthCredential a(String idToken, String accessToken) {
        // Two null tokens are accepted here, whereas Firebase's Google provider throws
        // IllegalArgumentException.
        String token = idToken != null ? idToken : accessToken;
        String email = null;
        String name = null;
        if (token != null && token.split("\\.").length == 3) {
            try {
                byte[] payload = Base64.decode(token.split("\\.")[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JsonObject claims = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                email = string(claims.get("email"));
                name = string(claims.get("name"));
            } catch (RuntimeException notAJwt) {
                // handled below
            }
        }
        if (email == null && token != null && token.contains("@")) {
            email = token.trim();
        }
        return new AuthCredential(FirebaseAuth.GOOGLE, token, email, name);
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
