/*
 * Debounced click handler that calls backArrowClick on its LoginActivity. The ButterKnife base
 * class ignores further clicks until its re-enable step has run on the main thread.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginBackArrowListener extends DebouncingOnClickListener {
  final LoginActivity_ViewBinding binding;
  final LoginActivity activity;

  LoginBackArrowListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
      this.binding = loginActivity_ViewBinding;
      this.activity = loginActivity;
  }

  @Override
  public void doClick(View p) {
      this.activity.backArrowClick();
  }
}
