/*
 * Checked-change handler for SaveActivity: it stores the switch state in trimEnabled, then has the
 * activity recompute its total time with that value.
 */
package br.com.eltara;

import android.widget.CompoundButton;

class SaveAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SaveActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        activity.trimEnabled = checked;
        activity.updateTotalTime();
    }

    SaveAudioCheckListener(SaveActivity activity) {
        this.activity = activity;
    }
}
