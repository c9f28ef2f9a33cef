/*
 * Click handler that closes the owning NewMemoryOptionsActivity and reports result code 2 to the
 * activity that started it.
 */
package br.com.eltara;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final NewMemoryOptionsActivity activity;

    CancelClickListener(NewMemoryOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(2);
        activity.finish();

    }
}
