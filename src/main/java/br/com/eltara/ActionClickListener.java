/*
 * Passes a click to the activity's performAction, and drops it while the activity's busy flag is
 * set so a running action is not started again.
 */
package br.com.eltara;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final JavaActivity activity;

    ActionClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!this.activity.busy) {
            this.activity.performAction();
        }
    }
}
