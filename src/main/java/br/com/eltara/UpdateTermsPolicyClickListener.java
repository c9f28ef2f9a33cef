/*
 * Debounced click handler from the UpdateTermsActivity view binding that calls updateTermsPolicy;
 * the cancel button uses CancelUpdateTermsClickListener instead.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdateTermsPolicyClickListener extends DebouncingOnClickListener {

    final UpdateTermsActivity_ViewBinding binding;
    final UpdateTermsActivity activity;

    UpdateTermsPolicyClickListener(UpdateTermsActivity_ViewBinding binding,
            UpdateTermsActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.updateTermsPolicy();
    }
  }
