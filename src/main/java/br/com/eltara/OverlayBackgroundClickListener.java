/*
 * Turns a tap on the background button of OverlayInputTextActivity into a call to
 * onChangeBackgrnd, holding only the binding and activity it was built with.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click: the background button steps through the background pill colours.
 */
class OverlayBackgroundClickListener extends DebouncingOnClickListener {
    final OverlayInputTextActivity_ViewBinding binding;
    final OverlayInputTextActivity activity;

    OverlayBackgroundClickListener(OverlayInputTextActivity_ViewBinding binding, OverlayInputTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Reached through the base onClick, which ignores repeat taps until the one in progress
        // has been handled.
        this.activity.onChangeBackgrnd();
    }
}
