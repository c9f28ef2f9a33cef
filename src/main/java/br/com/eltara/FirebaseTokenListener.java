/*
 * Completion handler for a Firebase instance-ID request: on failure it logs a warning with the
 * task's exception, and on success it logs the token at info level under the "MessagingService"
 * tag.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

class FirebaseTokenListener implements OnCompleteListener<InstanceIdResult> {
  final JavaActivity activity;

  FirebaseTokenListener(JavaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(@NonNull Task<InstanceIdResult> task) {
    if (!task.isSuccessful()) {
      Log.w("MessagingService", "getInstanceId failed", task.getException());
      // Returning here keeps getResult from being read on an unsuccessful task.
      return;
    }

    // Get new Instance ID token
    String token = task.getResult().getToken();

    Log.i("MessagingService", "TOKEN: " + token);
  }
}
