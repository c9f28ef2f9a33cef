/*
 * Sends a click on the hue tool row to the color-adjust activity's tool selection, passing the
 * clicked view as a LinearLayout. Clicks arrive through the debouncing base's doClick.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class HueToolClickListener extends DebouncingOnClickListener {
  final ColorAdjustActivity_ViewBinding binding;

  final ColorAdjustActivity activity;

  HueToolClickListener(ColorAdjustActivity_ViewBinding binding, ColorAdjustActivity prop0) {
    this.binding = binding;
    activity = prop0;
  }

  @Override
  public void doClick(View p0) {
    // castParam fails with a message naming doClick and selectColorAdjustToolItem when the clicked
    // view is not a LinearLayout.
    activity.selectColorAdjustToolItem(Utils.castParam(p0, "doClick", 0, "selectColorAdjustToolItem", 0, LinearLayout.class));
  }
}
