/*
 * Touch listener that hides the OverlayTabActivity keyboard on every touch event it receives.
 */
package br.com.eltara;

import android.view.MotionEvent;
import android.view.View;

class OverlayTabTouchListener implements View.OnTouchListener {
    final OverlayTabActivity activity;

    OverlayTabTouchListener(OverlayTabActivity overlayTabActivity) {
        this.activity = overlayTabActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the touched view still handles its own
        // touches and clicks.
        return false;
    }
}
