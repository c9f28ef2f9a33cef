/*
 * Handles the create-account button of LogupEmailActivity. ButterKnife's debouncing base drops
 * rapid repeat clicks, and each accepted click calls createAccountWithEmail with nothing taken
 * from the view.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogupCreateAccountClickListener extends DebouncingOnClickListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupCreateAccountClickListener(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        this.binding = logupEmailActivity_ViewBinding;
        this.activity = logupEmailActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.createAccountWithEmail();
    }
}
