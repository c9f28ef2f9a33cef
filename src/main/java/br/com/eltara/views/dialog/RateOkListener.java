/*
 * Handles the rate dialog's accept button. It marks the prompt as never to show again, hands off
 * to AppUtils.openStoreAndClearSession, then closes the dialog.
 */
package br.com.eltara.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import br.com.eltara.util.AppUtils;
import br.com.eltara.util.PrefsUtils;

final class RateOkListener implements View.OnClickListener {

  final Context context;
  final Dialog dialog;

  RateOkListener(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    PrefsUtils.setNoRatingPrompt(context, true);
    AppUtils.openStoreAndClearSession(context);
    dialog.dismiss();
  }
}
