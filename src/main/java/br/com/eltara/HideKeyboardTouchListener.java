/*
 * Touch listener that asks BaseActivity to hide the keyboard for the focused view. It returns
 * false so the touch still reaches the view's normal handling.
 */
package br.com.eltara;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final BaseActivity base;

    HideKeyboardTouchListener(BaseActivity baseActivity) {
        base = baseActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        base.hideKeyboardFromFocus();
        return false;
    }
}
