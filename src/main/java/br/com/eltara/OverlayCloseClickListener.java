/*
 * Debounced click handler that calls closeBtnInputOverlay on its OverlayTabActivity. The
 * ButterKnife base class holds back rapid repeat taps until its re-enable step runs on the main
 * thread.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverlayCloseClickListener extends DebouncingOnClickListener {
    final OverlayTabActivity_ViewBinding binding;
    final OverlayTabActivity activity;

    OverlayCloseClickListener(OverlayTabActivity_ViewBinding overlayTabActivity_ViewBinding, OverlayTabActivity overlayTabActivity) {
        this.binding = overlayTabActivity_ViewBinding;
        this.activity = overlayTabActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.closeBtnInputOverlay();
    }
}
