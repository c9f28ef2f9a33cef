package br.com.eltara;

import android.view.View;

/**
 * Click handler that sends every click to ColorAdjustActivity.onConfirmButton; the clicked view is
 * ignored.
 */
class ConfirmButtonClickListener extends butterknife.a.b_2 {
  final ColorAdjustActivity_ViewBinding binding;

  final ColorAdjustActivity activity;

  ConfirmButtonClickListener(final ColorAdjustActivity_ViewBinding binding, final ColorAdjustActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(final View v) {
    activity.onConfirmButton();
  }
}
