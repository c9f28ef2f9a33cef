package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click: the back button closes the typing screen without a result.
 */
class OverlayInputTextCloseListener extends DebouncingOnClickListener {
    final OverlayInputTextActivity_ViewBinding binding;
    final OverlayInputTextActivity activity;

    OverlayInputTextCloseListener(OverlayInputTextActivity_ViewBinding binding, OverlayInputTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * DebouncingOnClickListener drops further clicks until the next frame, so a double tap calls
     * closeBtnInputTxt only once.
     */
    @Override
    public void doClick(View view) {
        this.activity.closeBtnInputTxt();
    }
}
