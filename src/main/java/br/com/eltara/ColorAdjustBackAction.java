/*
 * Debounced click handler created with the ColorAdjustActivity view binding. It forwards each
 * accepted click to the activity's backPress(). DebouncingOnClickListener drops rapid repeat
 * clicks before doClick runs.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorAdjustBackAction extends DebouncingOnClickListener {
    final ColorAdjustActivity_ViewBinding binding;
    final ColorAdjustActivity activity;

    ColorAdjustBackAction(ColorAdjustActivity_ViewBinding colorAdjustActivity_ViewBinding, ColorAdjustActivity colorAdjustActivity) {
        super();
        binding = colorAdjustActivity_ViewBinding;
        activity = colorAdjustActivity;
    }

    @Override
    public void doClick(View view) {
        activity.backPress();
    }
}
