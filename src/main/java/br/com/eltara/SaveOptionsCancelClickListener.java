package br.com.eltara;

import android.view.View;

/**
 * A tap on the background closes the sheet without a choice.
 */
class SaveOptionsCancelClickListener implements View.OnClickListener {
    final SaveOptionsActivity activity;

    SaveOptionsCancelClickListener(SaveOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing without setResult leaves RESULT_CANCELED, which SaveActivity ignores.
        activity.finish();
    }
}
