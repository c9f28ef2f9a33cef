/*
 * Keyboard editor-action listener that runs searchFilter on the owning AudioActivity when the
 * editor reports action id 3.
 */
package br.com.eltara;

import android.view.KeyEvent;
import android.widget.TextView;

class AudioSearchActionListener implements TextView.OnEditorActionListener {
    final AudioActivity activity;

    AudioSearchActionListener(AudioActivity audioActivity) {
        this.activity = audioActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action id returns false, which leaves the event unconsumed so the editor's
        // default handling still runs.
        if (actionId != 3) {
            return false;
        }
        this.activity.searchFilter();
        return true;
    }
}
