package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import br.com.eltara.app.UserSession;
import br.com.eltara.plans.LoginProvider;

/**
 * Finishes e-mail and password sign-in: on success stores the user and reads its document,
 * otherwise hides progress and shows the mapped error under the password field, with the sign-in
 * button for the too-many-requests cooldown.
 */
class LoginEmailCompleteListener implements OnCompleteListener<AuthResult> {
    final LoginActivity activity;

    LoginEmailCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        // The result is read only after success; the provider tag tells fetchUserFromFirestore the
        // sign-in was by e-mail.
        if (task.isSuccessful()) {
            Log.d("EmailPassword", "signInWithEmail:success");
            UserSession.getInstance(activity).setFirebaseUser(task.getResult().getUser());
            activity.fetchUserFromFirestore(LoginProvider.email);
        } else {
            activity.hideProgress();
            // The password field and sign-in button are passed so the error shows under the
            // password; the other sign-in listeners pass null for both.
            LoginActivity.showLoginError(activity, task, activity.inputLayoutPassword, activity.btnEmailSignin);
        }
    }
}
