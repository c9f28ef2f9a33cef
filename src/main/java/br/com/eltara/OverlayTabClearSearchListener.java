/*
 * Debounced click handler that calls clearSearch on its OverlayTabActivity. The ButterKnife base
 * class ignores repeat taps that arrive before it re-enables itself on the main thread.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverlayTabClearSearchListener extends DebouncingOnClickListener {
    final OverlayTabActivity_ViewBinding binding;
    final OverlayTabActivity activity;

    OverlayTabClearSearchListener(OverlayTabActivity_ViewBinding overlayTabActivity_ViewBinding, OverlayTabActivity overlayTabActivity) {
        this.binding = overlayTabActivity_ViewBinding;
        this.activity = overlayTabActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.clearSearch();
    }
}
