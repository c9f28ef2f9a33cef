/*
 * Debounced click handler from the LoginActivity view binding; it calls fbLogin exactly as
 * FacebookLoginButtonClickListener does, for a second bound view.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FacebookLoginClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    FacebookLoginClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.fbLogin();
    }
  }
