/*
 * Debounced click handler from the LoginActivity view binding that starts the email registration
 * flow by calling emailRegistering on the activity.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmailRegisterClickListener extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    EmailRegisterClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.emailRegistering();
    }
  }
