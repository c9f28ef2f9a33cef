/*
 * Debounced click handler from the LoginActivity view binding that calls loginGoole, matching
 * GoogleLoginClickListener so either bound view starts the same sign-in.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

  class GoogleLoginButtonClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    GoogleLoginButtonClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.loginGoole();
    }
  }
