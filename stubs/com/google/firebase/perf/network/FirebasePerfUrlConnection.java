// Stand-in for Firebase Performance's FirebasePerfUrlConnection: instrument() returns the connection as is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
