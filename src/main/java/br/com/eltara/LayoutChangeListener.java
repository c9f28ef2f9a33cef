package br.com.eltara;

import android.view.View;

/**
 * Hands the size of the typing area to the auto-fit text field whenever that area is laid out
 * again (for example when the keyboard opens), so the text is fitted to the space left.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final OverlayInputTextActivity activity;

    LayoutChangeListener(OverlayInputTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from the new bounds only, e.g. left 0 and right 1080 give width 1080; the old
        // bounds are ignored.
        activity.txtInputOverlay.setParentWidth(right - left);
        activity.txtInputOverlay.setParentHeight(bottom - top);
    }
}
