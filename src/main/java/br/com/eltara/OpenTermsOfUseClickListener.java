/*
 * Debounced click handler from the UpdateTermsActivity view binding that calls openTermUse on the
 * activity and drops rapid repeat taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenTermsOfUseClickListener extends DebouncingOnClickListener {

    final UpdateTermsActivity_ViewBinding binding;
    final UpdateTermsActivity activity;

    OpenTermsOfUseClickListener(UpdateTermsActivity_ViewBinding binding,
            UpdateTermsActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.openTermUse();
    }
  }
