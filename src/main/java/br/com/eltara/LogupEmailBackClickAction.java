/*
 * Debounced click handler created with the LogupEmailActivity view binding. Like
 * LogupEmailBackArrowAction, it calls backArrowClick(), so a click here behaves like the back
 * arrow.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogupEmailBackClickAction extends DebouncingOnClickListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailBackClickAction(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        super();
        binding = logupEmailActivity_ViewBinding;
        activity = logupEmailActivity;
    }

    @Override
    public void doClick(View view) {
        activity.backArrowClick();
    }
}
