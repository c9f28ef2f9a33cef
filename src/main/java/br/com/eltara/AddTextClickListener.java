package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debounced click that adds a new text overlay. It shares its action with
 * AddFirstTextClickListener.
 */
class AddTextClickListener extends DebouncingOnClickListener {

    final OverlayTextActivity_ViewBinding binding;
    final OverlayTextActivity activity;

    AddTextClickListener(OverlayTextActivity_ViewBinding binding, OverlayTextActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onAddText();
    }
  }
