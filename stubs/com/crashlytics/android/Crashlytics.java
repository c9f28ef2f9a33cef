// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): messages, keys and caught exceptions go
// to android.util.Log under the tag "Crashlytics"; nothing is sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(int priority, String tag, String message) {
        if (priority >= Log.VERBOSE && priority <= Log.ASSERT) {
            Log.println(priority, tag, String.valueOf(message));
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }
}
