/*
 * Turns a tap on the font button of OverlayInputTextActivity into a call to onChangeFont; the
 * ButterKnife base class skips a tap that comes before the previous one has been handled.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click: the font button cycles the typefaces.
 */
class OverlayChangeFontClickListener extends DebouncingOnClickListener {
    final OverlayInputTextActivity_ViewBinding binding;
    final OverlayInputTextActivity activity;

    OverlayChangeFontClickListener(OverlayInputTextActivity_ViewBinding binding, OverlayInputTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onChangeFont();
    }
}
