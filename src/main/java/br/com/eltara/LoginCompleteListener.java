/*
 * Handles the result of a Firebase credential sign-in for the login screen. On success it stores
 * the signed-in user in the UserSession singleton and continues with a Firestore profile lookup
 * for the Google provider. On failure it hides the progress indicator and shows the login error.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import br.com.eltara.app.UserSession;
import br.com.eltara.plans.LoginProvider;

class LoginCompleteListener implements OnCompleteListener<AuthResult> {
    final LoginActivity activity;

    LoginCompleteListener(LoginActivity context) {
        this.activity = context;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("GoogleActivity", "signInWithCredential:success");
            UserSession userStore = UserSession.getInstance(activity);
            userStore.setFirebaseUser(task.getResult().getUser());
            this.activity.fetchUserFromFirestore(LoginProvider.google);
        } else {
            this.activity.hideProgress();
            LoginActivity.showLoginError(activity, task, null, null);
        }
    }
}
