/*
 * Handles the rate dialog's don't-remind button. It sets the no-rating-prompt pref, which makes
 * showRateDialogIfDue return immediately from then on, and closes the dialog.
 */
package br.com.eltara.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import br.com.eltara.util.PrefsUtils;

final class RateNotRemindListener implements View.OnClickListener {
  final Context context;
  final Dialog dialog;

  RateNotRemindListener(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    PrefsUtils.setNoRatingPrompt(context, true);
    dialog.dismiss();
  }
}
