/*
 * Ends the format sheet with RESULT_OK and EXTRA_GIF set to true, so SaveActivity's
 * onActivityResult starts a GIF export. setResult is called before finish so the result is
 * delivered.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * GIF chosen: hands the choice back to SaveActivity.
 */
class SaveOptionsGifClickListener implements View.OnClickListener {
    final SaveOptionsActivity activity;

    SaveOptionsGifClickListener(SaveOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SaveActivity.EXTRA_GIF, true));
        activity.finish();
    }
}
