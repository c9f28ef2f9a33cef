/*
 * Relays every edit of the sign-up e-mail field to LogupEmailActivity, which does any checking;
 * the watcher keeps no state beyond the two references its constructor receives.
 */
package br.com.eltara;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher bound by LogupEmailActivity_ViewBinding: any change calls changedTextOnEditEmailLogup.
 */
class LogupEmailAddressWatcher implements TextWatcher {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailAddressWatcher(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        binding = logupEmailActivity_ViewBinding;
        activity = logupEmailActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires after the characters have changed, including on setText from code, so the activity
        // reads the new value; the before and after callbacks stay empty.
        activity.changedTextOnEditEmailLogup();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
