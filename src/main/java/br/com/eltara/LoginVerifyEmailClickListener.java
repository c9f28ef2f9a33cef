/*
 * Debounced click handler from the LoginActivity view binding that calls verifyEmailValidation,
 * separate from SendEmailVerificationClickListener, which calls sendEmailVerification.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginVerifyEmailClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    LoginVerifyEmailClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.verifyEmailValidation();
    }
  }
