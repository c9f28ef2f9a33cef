/*
 * Debounced click handler from the OverlayTextActivity view binding that runs the activity's back
 * action, clickVoltar; ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {

    final OverlayTextActivity_ViewBinding binding;
    final OverlayTextActivity activity;

    BackClickListener(OverlayTextActivity_ViewBinding binding, OverlayTextActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.clickVoltar();
    }
  }
