/*
 * Remind-later button. It only dismisses the dialog and leaves the rating prefs untouched, so
 * showRateDialogIfDue can prompt again.
 */
package br.com.eltara.views.dialog;

import android.app.Dialog;
import android.view.View;

final class RateRemindListener implements View.OnClickListener {
  final Dialog dialog;

  RateRemindListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
