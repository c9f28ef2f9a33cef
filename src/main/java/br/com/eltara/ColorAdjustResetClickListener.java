/*
 * Handles the reset button of ColorAdjustActivity. ButterKnife's DebouncingOnClickListener filters
 * rapid repeat clicks and forwards each accepted one to doClick, which calls resetImageToOriginal
 * on the activity.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorAdjustResetClickListener extends DebouncingOnClickListener {
    final ColorAdjustActivity_ViewBinding binding;
    final ColorAdjustActivity activity;

    ColorAdjustResetClickListener(ColorAdjustActivity_ViewBinding colorAdjustActivity_ViewBinding, ColorAdjustActivity colorAdjustActivity) {
        this.binding = colorAdjustActivity_ViewBinding;
        this.activity = colorAdjustActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.resetImageToOriginal();
    }
}
