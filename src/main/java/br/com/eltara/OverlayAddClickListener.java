/*
 * Forwards each click that ButterKnife's debouncing lets through to the activity's addOverlayText,
 * so rapid repeated taps trigger it only once.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverlayAddClickListener extends DebouncingOnClickListener {
    final OverlayInputTextActivity_ViewBinding binding;
    final OverlayInputTextActivity activity;

    OverlayAddClickListener(OverlayInputTextActivity_ViewBinding binding, OverlayInputTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.addOverlayText();
    }
}
