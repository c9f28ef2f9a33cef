package br.com.eltara.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.eltara.R;
import br.com.eltara.util.PrefsUtils;

import java.util.Date;

public class RateAppDialog {
  
  /**
   * Shows the rate app dialog when it is due and updates the rating prefs.
   * 
   * @param context The {@link android.content.Context} this is invoked from.
   */

  public static void showRateDialogIfDue(final Context context) {
    // Once the user has rated or declined, neither the count nor the date is touched again.
    if (PrefsUtils.isNoRatingPrompt(context)) {
      return;
    }

    // Every call counts one video, even when the prompt will not show.
    PrefsUtils.incrementVideoCount(context);

    // Nothing shows until at least two videos are counted.
    if (PrefsUtils.getVideoCount(context) < 2) {
      return;
    }

    Date firstDate = PrefsUtils.getFirstRatingDate(context);
    long suspendDays = 0;
    if (firstDate != null) {
      final long suspensionTime = new Date().getTime() - firstDate.getTime();
      // Whole days since the last showing, truncated; for example 47 hours gives 1 day.
      suspendDays = suspensionTime / (1000 * 60 * 60 * 24);
    }

    boolean longFuseExpired = suspendDays >= 2;

    // The first prompt needs no date; after that at least two full days must pass, and the count
    // starts over.
    if (firstDate == null || longFuseExpired) {
      PrefsUtils.resetVideoCount(context);
      showRateDialog(context);
    }
  }

  /** 
   * Shows the rate app dialog.
   * 
   * @param context The {@link android.content.Context} this is invoked from.
   */
  public static void showRateDialog(final Context context) {
    final Dialog dialog = new Dialog(context);
    dialog.setTitle(context.getString(R.string.rate_app_titulo));
    dialog.setContentView(R.layout.dialog_rate);

    Button btnOk = dialog.findViewById(R.id.rateOk);
    btnOk.setOnClickListener(new RateOkListener(context, dialog));

    Button btnRemind = dialog.findViewById(R.id.rateRemind);
    btnRemind.setOnClickListener(new RateRemindListener(dialog));

    Button btnNo = dialog.findViewById(R.id.rateNotRemind);
    btnNo.setOnClickListener(new RateNotRemindListener(context, dialog));

    // The date is stored on every showing, so the two-day wait runs from the latest prompt.
    PrefsUtils.setFirstRatingDate(context, new Date());

    dialog.show();
  }

}
