/*
 * Re-runs LogupEmailActivity.changedTextOnEditCheckBoxes whenever the bound checkbox toggles. The
 * method receives neither the button nor its new checked value.
 */
package br.com.eltara;

import android.widget.CompoundButton;

class LogupEmailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LogupEmailActivity_ViewBinding binding;
    final LogupEmailActivity activity;

    LogupEmailCheckedListener(LogupEmailActivity_ViewBinding logupEmailActivity_ViewBinding, LogupEmailActivity logupEmailActivity) {
        this.binding = logupEmailActivity_ViewBinding;
        this.activity = logupEmailActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton p, boolean b) {
        this.activity.changedTextOnEditCheckBoxes();
    }
}
