/*
 * Closes OverlayTextActivity's delete dialog; its body matches CancelDialogClickListener, so
 * either can be bound to a dismiss button.
 */
package br.com.eltara;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final OverlayTextActivity activity;

    DismissDialogClickListener(OverlayTextActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
  }
