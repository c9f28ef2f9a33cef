package br.com.eltara;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the verification e-mail is sent, shows the validation panel with the resend button
 * disabled until the screen is opened again, and confirms with a toast.
 */
class LoginResendEmailListener implements OnCompleteListener<Void> {
    final LoginActivity activity;

    LoginResendEmailListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            activity.showEmailVerificationScreen();
            // Nothing here enables the button again; it stays disabled for this screen instance.
            activity.btnReSendEmail.setEnabled(false);
            activity.btnReSendEmail.setTextColor(activity.getResources().getColor(R.color.unclickable_text));
            Toast.makeText(activity, activity.getString(R.string.email_resend_message_toast), Toast.LENGTH_LONG).show();
        } else {
            // Progress is hidden only on failure; the success branch leaves it alone.
            activity.hideProgress();
            LoginActivity.showLoginError(activity, task, null, null);
        }
    }
}
