/*
 * Debounced click handler that casts the clicked view to LinearLayout, failing on any other type.
 * It then passes the view to the activity's selectColorAdjustToolItem.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class ToolClickListener extends DebouncingOnClickListener {
  final ColorAdjustActivity_ViewBinding binding;
  final ColorAdjustActivity activity;
  ToolClickListener(ColorAdjustActivity_ViewBinding binding, ColorAdjustActivity activity) {  this.binding = binding; this.activity = activity;}
  @Override
  public void doClick(View p0) {
    activity.selectColorAdjustToolItem(Utils.castParam(p0, "doClick", 0, "selectColorAdjustToolItem", 0, LinearLayout.class));
  }
}
