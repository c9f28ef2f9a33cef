/*
 * Handles a completed Firebase auth task for RecoveryPasswordActivity. On success, it blocks the
 * reset with a long toast when any string from the result contains "facebook" or "google";
 * otherwise it calls sendResetRequest. A failed task does nothing here.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.f_2;

class RecoveryPasswordProvidersCompleteListener implements OnCompleteListener<f_2> {
    final RecoveryPasswordActivity activity;

    RecoveryPasswordProvidersCompleteListener(RecoveryPasswordActivity recoveryPasswordActivity) {
        this.activity = recoveryPasswordActivity;
    }

    @Override
    public void onComplete(@NonNull Task<f_2> task) {
        if (task.isSuccessful()) {
            boolean hasSocialAccounts = false;
            // The loop stops at the first matching string. An empty result leaves
            // hasSocialAccounts false, so the reset request is sent.
            for (String provider : task.getResult().a()) {
                boolean isSocialProvider;
                if (provider.contains("facebook") || provider.contains("google")) {
                    isSocialProvider = true;
                } else {
                    isSocialProvider = false;
                }
                hasSocialAccounts = isSocialProvider;
                if (hasSocialAccounts) {
                    break;
                }
            }
            // Accounts signed in through a social provider have no password to reset
            if (hasSocialAccounts) {
                Toast.makeText(this.activity, this.activity.getString(R.string.auth_norecovey_passswd_social),Toast.LENGTH_LONG).show();
            } else {
                this.activity.sendResetRequest();
            }
        }
    }
}
