package br.com.eltara;

import android.support.annotation.NonNull;
import android.widget.Toast;

import br.com.eltara.app.UserSession;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * "Done" on the validation panel: after the auth user is reloaded, a verified address goes on as
 * EmailVerifiedListener routes it; an unverified one stays on the panel with a reminder.
 */
class LoginEmailVerifiedListener implements OnCompleteListener<Void> {
    final LoginActivity activity;
    final UserSession session;

    LoginEmailVerifiedListener(LoginActivity activity, UserSession userSession) {
        this.activity = activity;
        this.session = userSession;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // A failed reload hides progress, shows the error without a field or button, and stops
        // here.
        if (!task.isSuccessful()) {
            activity.hideProgress();
            LoginActivity.showLoginError(activity, task, null, null);
            return;
        }
        // Runs after every successful reload, verified or not, and gets null as its result.
        new EmailVerifiedListener(activity, session).onSuccess(null);
        // Checked on the reloaded user, so a confirmation made outside the app counts.
        if (!session.getFirebaseUser().isEmailVerified()) {
            Toast.makeText(activity, activity.getString(R.string.validation_email_toast), Toast.LENGTH_LONG).show();
        }
    }
}
