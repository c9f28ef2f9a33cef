/*
 * Debounced click handler that calls showRecoverPassword on its LoginActivity. The ButterKnife
 * base class ignores clicks that arrive before it re-enables itself on the main thread.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginRecoverPasswordListener extends DebouncingOnClickListener {
  final LoginActivity_ViewBinding binding;
  final LoginActivity activity;

  LoginRecoverPasswordListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
      this.binding = loginActivity_ViewBinding;
      this.activity = loginActivity;
  }

  @Override
  public void doClick(View p) {
      this.activity.showRecoverPassword();
  }
}
