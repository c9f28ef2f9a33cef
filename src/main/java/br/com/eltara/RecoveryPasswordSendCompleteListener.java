/*
 * Handles the end of the password-reset email request. The loading indicator is hidden in every
 * case; success then swaps the form for a confirmation message, and failure shows the error
 * through LoginActivity.showLoginError.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.view.View;

import br.com.eltara.app.AnalyticsTracker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RecoveryPasswordSendCompleteListener implements OnCompleteListener<Void> {
    final RecoveryPasswordActivity activity;

    RecoveryPasswordSendCompleteListener(RecoveryPasswordActivity recoveryPasswordActivity) {
        this.activity = recoveryPasswordActivity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        this.activity.hideLoading();
        if (task.isSuccessful()) {
            // On success, the button, the email field and its label are hidden, the message names
            // the typed address, emailSent becomes true and the forgot-password event is logged.
            // The return then skips the error path.
            this.activity.btnResetPassword.setVisibility(View.GONE);
            this.activity.txtEmailResetPassword.setVisibility(View.GONE);
            this.activity.labelEmailRecovery.setVisibility(View.GONE);
            this.activity.msgPassRecovery.
                    setText(String.format(this.activity.getString(R.string.msg_pass_recovery_check_email), this.activity.txtEmailResetPassword.getText()));
            this.activity.emailSent = true;
            AnalyticsTracker.getInstance(this.activity).logForgotPassword();
            return;
        }
        LoginActivity.showLoginError(this.activity, task, null, null);
    }
}
