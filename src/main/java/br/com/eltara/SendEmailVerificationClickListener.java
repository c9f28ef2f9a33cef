/*
 * Debounced click handler from the LoginActivity view binding that calls sendEmailVerification on
 * the activity; repeat taps in quick succession are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendEmailVerificationClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    SendEmailVerificationClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.sendEmailVerification();
    }
  }
