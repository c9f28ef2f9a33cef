/*
 * Debounced click handler from the UpdateTermsActivity view binding that calls openPrivPolicy;
 * OpenTermsOfUseClickListener covers the terms document on the same screen.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenPrivacyPolicyClickListener extends DebouncingOnClickListener {

    final UpdateTermsActivity_ViewBinding binding;
    final UpdateTermsActivity activity;

    OpenPrivacyPolicyClickListener(UpdateTermsActivity_ViewBinding binding,
            UpdateTermsActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.openPrivPolicy();
    }
  }
