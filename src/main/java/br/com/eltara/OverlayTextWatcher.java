/*
 * Relays the three TextWatcher callbacks to same-named no-argument methods on the activity,
 * dropping the text and the offsets. Android calls them for each edit in the order
 * beforeTextChanged, onTextChanged, afterTextChanged, so the activity has to read the current text
 * itself.
 */
package br.com.eltara;

import android.text.Editable;
import android.text.TextWatcher;

class OverlayTextWatcher implements TextWatcher {
    final OverlayInputTextActivity_ViewBinding binding;
    final OverlayInputTextActivity activity;

    OverlayTextWatcher(OverlayInputTextActivity_ViewBinding binding, OverlayInputTextActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.afterTextChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.activity.beforeTextChanged();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.activity.onTextChanged();
    }
}
