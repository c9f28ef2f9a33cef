/*
 * Butter Knife debounced click handler: its base class drops rapid repeat taps, and doClick
 * forwards each accepted tap to OverlayActivity.onAddImage.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverlayAddImageClickListener extends DebouncingOnClickListener {
    final OverlayActivity_ViewBinding overlayActivity_ViewBinding;
    final OverlayActivity activity;

    @Override
    public void doClick(View view) {
        activity.onAddImage();
    }

    OverlayAddImageClickListener(OverlayActivity_ViewBinding overlayActivity_ViewBinding, OverlayActivity activity) {
        this.overlayActivity_ViewBinding = overlayActivity_ViewBinding;
        this.activity = activity;
    }
}
