/*
 * Sends the back-arrow click on RecoveryPasswordActivity to backArrowClick. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks, so one tap leads to one call.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecoveryPasswordBackClickListener extends DebouncingOnClickListener {
    final RecoveryPasswordActivity_ViewBinding binding;
    final RecoveryPasswordActivity activity;

    RecoveryPasswordBackClickListener(RecoveryPasswordActivity_ViewBinding recoveryPasswordActivity_ViewBinding, RecoveryPasswordActivity recoveryPasswordActivity) {
        this.binding = recoveryPasswordActivity_ViewBinding;
        this.activity = recoveryPasswordActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.backArrowClick();
    }
}
