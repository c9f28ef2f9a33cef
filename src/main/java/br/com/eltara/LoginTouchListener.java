package br.com.eltara;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard when a view outside the text fields of the login form is touched. Returns
 * false so the touch still reaches the view.
 */
class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LoginActivity.hideKeyboardQuietly(activity);
        return false;
    }
}
