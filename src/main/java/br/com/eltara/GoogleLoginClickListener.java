/*
 * Debounced click handler from the LoginActivity view binding that calls loginGoole; it shares
 * that action with GoogleLoginButtonClickListener and drops rapid repeat taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GoogleLoginClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    GoogleLoginClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.loginGoole();
    }
  }
