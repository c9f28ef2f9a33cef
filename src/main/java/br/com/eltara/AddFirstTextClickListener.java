package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debounced button click that adds a text overlay, the same action as AddTextClickListener; bound to the add-first-text container.
 */
class AddFirstTextClickListener extends DebouncingOnClickListener {

    final OverlayTextActivity_ViewBinding binding;
    final OverlayTextActivity activity;

    AddFirstTextClickListener(OverlayTextActivity_ViewBinding binding,
            OverlayTextActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      // Calls the same handler as the add-text button. The debounce drops rapid repeat taps.
      activity.onAddText();
    }
  }
