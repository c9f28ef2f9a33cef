package br.com.eltara;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the audio search field while it holds text, and hides it when the
 * field is empty.
 */
class SearchTextWatcher2 implements TextWatcher {
    final AudioActivity activity;

    SearchTextWatcher2(AudioActivity activity) {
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
        // Checked after every change, so a cleared field hides the button at once. INVISIBLE, not
        // GONE, keeps its layout space.
        activity.clearTxtBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
