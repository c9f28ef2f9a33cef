/*
 * Ends the Firebase sign-in started with a Facebook credential. On success it stores the signed-in
 * user and loads that user's document; on failure it hides progress and shows the error.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import br.com.eltara.app.UserSession;
import br.com.eltara.plans.LoginProvider;

/**
 * Finishes Facebook credential sign-in: on success stores the user and reads its document,
 * otherwise hides progress and shows the error.
 */
class LoginFacebookCompleteListener implements OnCompleteListener<AuthResult> {
    final LoginActivity activity;

    LoginFacebookCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("FacebookLogin", "signInWithCredential:success");
            // The user goes into the session before fetchUserFromFirestore runs with the facebook
            // provider.
            UserSession.getInstance(activity).setFirebaseUser(task.getResult().getUser());
            activity.fetchUserFromFirestore(LoginProvider.facebook);
        } else {
            activity.hideProgress();
            // Unlike the e-mail path, no input field or button is passed along with the error.
            LoginActivity.showLoginError(activity, task, null, null);
        }
    }
}
