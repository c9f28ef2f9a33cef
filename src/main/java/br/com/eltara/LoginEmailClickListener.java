/*
 * Debounced click handler that opens the email login by calling showLoginEmail on its
 * LoginActivity. The ButterKnife base class ignores repeat taps until it re-enables.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginEmailClickListener extends DebouncingOnClickListener {
  final LoginActivity_ViewBinding binding;
  final LoginActivity activity;

  LoginEmailClickListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
      this.binding = loginActivity_ViewBinding;
      this.activity = loginActivity;
  }

  @Override
  public void doClick(View p) {
      this.activity.showLoginEmail();
  }
}
