package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogupEmailPrivacyAction extends DebouncingOnClickListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailPrivacyAction(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        super();
        binding = logupEmailActivity_ViewBinding;
        activity = logupEmailActivity;
    }

    @Override
    public void doClick(View view) {
        activity.openPrivPolicy();
    }
}
