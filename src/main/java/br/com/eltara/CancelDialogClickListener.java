/*
 * Dismisses OverlayTextActivity's delete dialog and leaves the overlays and stored texts
 * untouched.
 */
package br.com.eltara;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final OverlayTextActivity activity;

    CancelDialogClickListener(OverlayTextActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
  }
