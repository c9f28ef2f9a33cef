/*
 * Behaves exactly like LogupEmailCheckedListener: each toggle calls changedTextOnEditCheckBoxes
 * without passing the button or its checked value.
 */
package br.com.eltara;

import android.widget.CompoundButton;

class LogupEmailCheckedListenerAlt implements CompoundButton.OnCheckedChangeListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailCheckedListenerAlt(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        this.binding = logupEmailActivity_ViewBinding;
        this.activity = logupEmailActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton p, boolean b) {
        this.activity.changedTextOnEditCheckBoxes();
    }
}
