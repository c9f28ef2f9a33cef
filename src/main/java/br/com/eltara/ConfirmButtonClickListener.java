/*
 * Forwards a confirm-button click, filtered by ButterKnife's debouncing listener, to the color
 * adjustment activity's onConfirmButton.
 */
package br.com.eltara;

import android.view.View;

class ConfirmButtonClickListener extends butterknife.internal.DebouncingOnClickListener {
  final ColorAdjustActivity_ViewBinding binding;

  final ColorAdjustActivity activity;

  ConfirmButtonClickListener(final ColorAdjustActivity_ViewBinding binding, final ColorAdjustActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(final View v) {
    activity.onConfirmButton();
  }
}
