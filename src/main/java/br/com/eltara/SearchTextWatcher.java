/*
 * Toggles OverlayTabActivity's clearTxtBtn after each edit of the search text; only
 * afterTextChanged does any work.
 */
package br.com.eltara;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search field holds text.
 */
class SearchTextWatcher implements TextWatcher {
    final OverlayTabActivity activity;

    SearchTextWatcher(OverlayTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the field does not shift when
        // the first character is typed or the last one removed.
        activity.clearTxtBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
