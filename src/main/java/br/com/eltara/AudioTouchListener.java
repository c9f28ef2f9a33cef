/*
 * Hides the keyboard via hideKeyboard2 on each touch, and returns false so the view still receives
 * and handles the event.
 */
package br.com.eltara;

import android.view.MotionEvent;
import android.view.View;

class AudioTouchListener implements View.OnTouchListener {

    final AudioActivity activity;


    AudioTouchListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideKeyboard2();
        return false;
    }
}
