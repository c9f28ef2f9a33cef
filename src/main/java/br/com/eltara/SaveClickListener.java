/*
 * On each click starts a save on the activity, passing the activity's own progressListener as the
 * listener.
 */
package br.com.eltara;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startSaveWith(activity.progressListener);
    }
}
