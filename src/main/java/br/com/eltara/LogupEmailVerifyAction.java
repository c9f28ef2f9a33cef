/*
 * Debounced click handler created with the LogupEmailActivity view binding. Each accepted click
 * calls verifyEmailValidation() on the activity, and rapid repeat clicks are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogupEmailVerifyAction extends DebouncingOnClickListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailVerifyAction(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        super();
        binding = logupEmailActivity_ViewBinding;
        activity = logupEmailActivity;
    }

    @Override
    public void doClick(View view) {
        activity.verifyEmailValidation();
    }
}
