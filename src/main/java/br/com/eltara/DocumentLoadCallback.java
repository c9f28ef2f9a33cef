/*
 * Firestore snapshot listener that, unless an error is reported, queues DeviceBanCheckRunnable
 * with the received snapshot.
 */
package br.com.eltara;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

class DocumentLoadCallback implements EventListener<DocumentSnapshot> {

    final JavaActivity javaActivity;
    final Activity activity;

    DocumentLoadCallback(JavaActivity javaActivity, Activity activity) {
        this.javaActivity = javaActivity;
        this.activity = activity;
    }

    @Override
    public void onEvent(@Nullable DocumentSnapshot userDocSnapshot, @Nullable FirebaseFirestoreException
            firebaseFirestoreException) {
        // On error only the stack trace is printed, and the check is skipped for this event.
        if (firebaseFirestoreException != null) {
            firebaseFirestoreException.printStackTrace();
            return;
        }
        // A zero delay still queues the check on the calling thread's looper, behind work that was
        // already posted.
        new Handler().postDelayed(new DeviceBanCheckRunnable(this, userDocSnapshot), 0);
    }
}
