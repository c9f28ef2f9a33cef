/*
 * Debounced click handler that calls the colour picker dialog's cancel. ButterKnife's base class
 * drops rapid repeat taps before doClick.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorPickerCancelListener extends DebouncingOnClickListener {
  final ColorPickerDialog_ViewBinding binding;
  final ColorPickerDialog dialog;

  ColorPickerCancelListener(ColorPickerDialog_ViewBinding binding, ColorPickerDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.cancel();
  }
}
