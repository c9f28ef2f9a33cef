/*
 * Closes CropActivity when the attached view is clicked, by calling finish with no result set
 * here.
 */
package br.com.eltara;

import android.view.View;

class CropCloseClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropCloseClickListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
