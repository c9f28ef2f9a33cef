/*
 * Debounced click handler that starts Google sign-in by calling loginGoole on its LoginActivity.
 * The ButterKnife base class drops repeat taps until it re-enables clicks.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginGoogleClickListener extends DebouncingOnClickListener {
  final LoginActivity_ViewBinding binding;
  final LoginActivity activity;

  LoginGoogleClickListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
      this.binding = loginActivity_ViewBinding;
      this.activity = loginActivity;
  }

  @Override
  public void doClick(View p) {
      this.activity.loginGoole();
  }
}
