/*
 * Triggers sendResetPassword on RecoveryPasswordActivity when its send button is clicked.
 * ButterKnife's debouncing base filters rapid repeat clicks, so a double tap makes one call.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecoveryPasswordSendClickListener extends DebouncingOnClickListener {
    final RecoveryPasswordActivity_ViewBinding binding;
    final RecoveryPasswordActivity activity;

    RecoveryPasswordSendClickListener(RecoveryPasswordActivity_ViewBinding recoveryPasswordActivity_ViewBinding, RecoveryPasswordActivity recoveryPasswordActivity) {
        this.binding = recoveryPasswordActivity_ViewBinding;
        this.activity = recoveryPasswordActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.sendResetPassword();
    }
}
