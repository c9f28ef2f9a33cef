/*
 * Debounced click handler for one colour cell in the colour picker's adapter. A tap calls that
 * view holder's colorChooser, and rapid repeat taps are dropped by ButterKnife's base class.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorPickerViewHolderListener extends DebouncingOnClickListener {
  final ColorPickerDialog$ColorPickAdapter$ColorPickerViewHolder_ViewBinding binding;
  final ColorPickerDialog.ColorPickAdapter.ColorPickerViewHolder holder;

  ColorPickerViewHolderListener(ColorPickerDialog$ColorPickAdapter$ColorPickerViewHolder_ViewBinding binding, ColorPickerDialog.ColorPickAdapter.ColorPickerViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View p0) {
    holder.colorChooser();
  }
}
