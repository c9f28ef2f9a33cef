/*
 * Completion listener for resending the verification email. On success it disables the resend
 * button, sets its text to the unclickable color and shows a confirmation toast. On failure
 * nothing changes and the button stays enabled.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ResendEmailListener implements OnCompleteListener<Void> {
    final LogupEmailActivity activity;

    ResendEmailListener(LogupEmailActivity logupEmailActivity) {
        activity = logupEmailActivity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            activity.btnResenEmailValidation.setEnabled(false);
            activity.btnResenEmailValidation.setTextColor(activity.getResources().getColor(R.color.unclickable_text));
            Toast.makeText(activity, activity.getResources().getString(R.string.email_resend_message_toast), Toast.LENGTH_LONG).show();
        }
    }
}
