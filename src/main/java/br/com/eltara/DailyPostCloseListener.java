/*
 * Click handler that finishes the DailyPostActivity it was built with, so any tap closes that
 * screen.
 */
package br.com.eltara;

import android.view.View;

class DailyPostCloseListener implements View.OnClickListener {
    final DailyPostActivity activity;

    DailyPostCloseListener(DailyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
