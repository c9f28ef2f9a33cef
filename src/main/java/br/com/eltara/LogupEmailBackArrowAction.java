/*
 * Debounced click handler created with the LogupEmailActivity view binding. Each accepted click
 * calls the activity's backArrowClick(), and rapid repeat clicks are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogupEmailBackArrowAction extends DebouncingOnClickListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailBackArrowAction(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        super();
        binding = logupEmailActivity_ViewBinding;
        activity = logupEmailActivity;
    }

    @Override
    public void doClick(View view) {
        activity.backArrowClick();
    }
}
