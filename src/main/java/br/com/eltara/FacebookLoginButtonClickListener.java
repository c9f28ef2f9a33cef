/*
 * Debounced click handler from the LoginActivity view binding that calls fbLogin, the same call
 * that FacebookLoginClickListener makes.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FacebookLoginButtonClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    FacebookLoginButtonClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.fbLogin();
    }
  }
