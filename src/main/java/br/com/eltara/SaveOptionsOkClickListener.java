/*
 * Ends the format sheet with RESULT_OK and EXTRA_GIF set to false, which SaveActivity's
 * onActivityResult reads to start an MP4 export. setResult comes before finish so the result is
 * delivered.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * MP4 chosen: hands the choice back to SaveActivity.
 */
class SaveOptionsOkClickListener implements View.OnClickListener {
    final SaveOptionsActivity activity;

    SaveOptionsOkClickListener(SaveOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SaveActivity.EXTRA_GIF, false));
        activity.finish();
    }
}
