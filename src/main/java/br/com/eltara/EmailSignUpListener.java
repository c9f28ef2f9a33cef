/*
 * Completes email and password account creation: on success the new user is stored in the session
 * before registerUser runs; on failure the progress indicator is hidden and an error is shown.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import br.com.eltara.app.UserSession;

class EmailSignUpListener implements OnCompleteListener<AuthResult> {

    final LogupEmailActivity activity;

    EmailSignUpListener(LogupEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        // task.getResult() is read only in this branch, because on a failed task it would throw
        // instead of returning.
        if (task.isSuccessful()) {
            Log.d("EmailPassword", "createUserWithEmail:success");
            FirebaseUser user = task.getResult().getUser();
            UserSession.getInstance(activity).setFirebaseUser(user);
            activity.registerUser();
        } else {
            activity.hideProgress();
            LoginActivity.showLoginError(
                        activity, task, null, null);
        }
    }
}
