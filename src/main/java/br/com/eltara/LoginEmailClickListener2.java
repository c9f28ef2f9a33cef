/*
 * Debounced click handler from the LoginActivity view binding that calls signInWithEmail on the
 * activity and ignores rapid repeat taps on the button.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginEmailClickListener2 extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    LoginEmailClickListener2(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.signInWithEmail();
    }
  }
