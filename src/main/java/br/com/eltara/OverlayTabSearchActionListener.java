package br.com.eltara;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key runs the overlay search and hides the keyboard.
 */
class OverlayTabSearchActionListener implements TextView.OnEditorActionListener {
    final OverlayTabActivity activity;

    OverlayTabSearchActionListener(OverlayTabActivity activity) {
        this.activity = activity;
    }

    /**
     * actionId and event are not checked, so any editor action searches; returning true keeps the
     * default action from running.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchFilter();
        activity.hideKeyboard();
        return true;
    }
}
