// Helper shared by the Firebase stand-ins in stubs/ (auth, firestore, storage, remote config): not a
// vendor class. It finds the application Context (the stand-ins' getInstance() calls take none) and
// posts work to the main looper, where Firebase delivers its callbacks.
package com.google.firebase.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

public final class StandIns {

    private static Context context;

    private StandIns() {
    }

    /** Lets a run or a test name the Context outright; otherwise it is looked up. */
    public static synchronized void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /**
     * The Application: the one set above, else FirebaseApp's when one was initialised, else
     * ActivityThread's (Robolectric sets it; each test has its own). Looked up on every call.
     */
    public static Context appContext() {
        Context c = appContextOrNull();
        if (c == null) {
            throw new IllegalStateException("Firebase stand-in: no application Context available");
        }
        return c;
    }

    public static synchronized Context appContextOrNull() {
        if (context != null) {
            return context;
        }
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (RuntimeException notInitialised) {
            // FirebaseApp needs google-services values that this build does not have.
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
