/*
 * Debounced click handler from the OverlayTextActivity view binding that calls removeOverlay on
 * the activity; the base class drops rapid repeat taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveOverlayClickListener extends DebouncingOnClickListener {

    final OverlayTextActivity_ViewBinding binding;
    final OverlayTextActivity activity;

    RemoveOverlayClickListener(OverlayTextActivity_ViewBinding binding, OverlayTextActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.removeOverlay();
    }
  }
