/*
 * Debounced click handler created with the ColorAdjustActivity view binding. Each accepted click
 * calls setDefaultAdjustmentValue() on the activity, and rapid repeat clicks are dropped by
 * DebouncingOnClickListener.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorAdjustResetAction extends DebouncingOnClickListener {
    final ColorAdjustActivity_ViewBinding binding;
    final ColorAdjustActivity activity;

    ColorAdjustResetAction(ColorAdjustActivity_ViewBinding colorAdjustActivity_ViewBinding, ColorAdjustActivity colorAdjustActivity) {
        super();
        binding = colorAdjustActivity_ViewBinding;
        activity = colorAdjustActivity;
    }

    @Override
    public void doClick(View view) {
        activity.setDefaultAdjustmentValue();
    }
}
