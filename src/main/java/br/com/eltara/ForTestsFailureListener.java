/*
 * Logs a failed upload as an error, tagged with the activity's class name and carrying the
 * exception's message and stack trace; nothing else changes.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed test upload is only logged.
 */
class ForTestsFailureListener implements OnFailureListener {
    final ForTestsActivity activity;

    ForTestsFailureListener(ForTestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.e(activity.getClass().getSimpleName(), e.getMessage(), e);
    }
}
