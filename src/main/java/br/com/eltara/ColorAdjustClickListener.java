/*
 * Debounced click handler that casts the clicked view to LinearLayout and passes it to
 * ColorAdjustActivity.selectColorAdjustToolItem, keeping its binding alongside.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class ColorAdjustClickListener extends DebouncingOnClickListener {
  final ColorAdjustActivity_ViewBinding binding;

  final ColorAdjustActivity activity;

  ColorAdjustClickListener(ColorAdjustActivity_ViewBinding binding, ColorAdjustActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // castParam fails with the named method and argument when the clicked view is not a
    // LinearLayout.
    activity.selectColorAdjustToolItem(Utils.castParam(view, "doClick", 0, "selectColorAdjustToolItem", 0, LinearLayout.class));
  }
}
