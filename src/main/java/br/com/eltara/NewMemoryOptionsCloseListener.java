/*
 * Click handler that finishes the NewMemoryOptionsActivity it holds; that activity attaches it to
 * its background layout.
 */
package br.com.eltara;

import android.view.View;

class NewMemoryOptionsCloseListener implements View.OnClickListener {
    final NewMemoryOptionsActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    NewMemoryOptionsCloseListener(NewMemoryOptionsActivity activity) {
        this.activity = activity;
    }
}
