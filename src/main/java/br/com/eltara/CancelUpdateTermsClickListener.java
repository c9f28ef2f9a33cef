/*
 * Debounced click handler from the UpdateTermsActivity view binding that calls calcelUpdateTerms
 * on the activity; ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelUpdateTermsClickListener extends DebouncingOnClickListener {

    final UpdateTermsActivity_ViewBinding binding;
    final UpdateTermsActivity activity;

    CancelUpdateTermsClickListener(UpdateTermsActivity_ViewBinding binding,
            UpdateTermsActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.calcelUpdateTerms();
    }
  }
