/*
 * Shows a dialog that cannot be cancelled and that points the user toward payment. The constructor
 * inflates the layout and binds the views through ButterKnife. showIfConnected either shows a
 * no-network toast and dismisses, or fills the tip text and shows the dialog. The tip text comes
 * from a string resource: its "%1$s" placeholder becomes the PRO and CLUB tier names, and marker
 * tokens decide which names get colored. The confirm handler opens PaymentActivity for the PRO
 * tier and disables its button before closing.
 */
package br.com.eltara.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.PaymentActivity;
import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import app.plan.PlanTier;

import butterknife.ButterKnife;

public class CallToPaymentDialog extends Dialog {

  Button buttonConfirm;
  TextView tipsCallPaymentPopup;
  private Activity activity;

  public CallToPaymentDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.call_to_payment_popup);
    // The bound fields stay null until this call, so it must follow setContentView, which creates
    // the views it looks up.
    ButterKnife.bind(this);
    buttonConfirm.setEnabled(true);
  }

  // Puts the plan names in place of "%1$s", colors them and removes the color markers.
  @NonNull
  private SpannableStringBuilder buildStyledText() {
    String premiumPlansNames =
        getContext().getResources().getString(R.string.preview_header_if_limited_content);
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(premiumPlansNames);
    // Swaps the four-character "%1$s" for "PRO/CLUB". The resource must contain this placeholder
    // and both color markers, because every indexOf result here is used directly as an offset.
    stringBuilder.replace(stringBuilder.toString().indexOf("%1$s"),
        stringBuilder.toString().indexOf("%1$s") + 4,
        PlanTier.PRO.name() + "/" + PlanTier.CLUB.name());
    // Snapshot taken while the markers are still present. Both span offsets below are computed
    // from it, before any deletion shifts the positions.
    String startingStrategy = stringBuilder.toString();

    // Starts one character past the end of "$start_color$" and covers PlanTier.PRO.name().length()
    // characters. For example, a marker at index 10 (13 characters long) gives a span from 24 to
    // 27.
    stringBuilder.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue_call_to_action)),
        startingStrategy.indexOf("$start_color$") + "$start_color$".length() + 1,
        startingStrategy.indexOf("$start_color$") + "$start_color$".length() + 1 +
            PlanTier.PRO.name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    // Ends where "$end_color$" begins and starts CLUB's length plus one before it. For example, a
    // marker at index 40 gives a span from 35 to 40, which is five characters.
    stringBuilder.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao)),
        startingStrategy.indexOf("$end_color$") - 1 - PlanTier.CLUB.name().length(),
        startingStrategy.indexOf("$end_color$"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The markers are removed only after the spans are set. The builder shifts spans left as text
    // before them is deleted, so the colors stay on the same characters. Each delete re-runs
    // indexOf because the previous delete moved the text.
    stringBuilder.delete(stringBuilder.toString().indexOf("$start_color$"),
        stringBuilder.toString().indexOf("$start_color$") + "$start_color$".length());
    stringBuilder.delete(stringBuilder.toString().indexOf("$end_color$"),
        stringBuilder.toString().indexOf("$end_color$") + "$end_color$".length());
    return stringBuilder;
  }

  public void showIfConnected() {
    if (!AppUtils.isNetworkAvailable(getContext())) {
      Toast.makeText(getContext(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
      dismiss();
      return;
    }
    tipsCallPaymentPopup.setText(buildStyledText());
    show();
  }

  void onClickCancel() {
    dismiss();
  }

  void onClickClose() {
    dismiss();
  }

  void onClickDeleteOverlay() {
    // The constructor sets the button enabled again, so each new dialog starts with a working
    // button even after a previous one was disabled here.
    PaymentActivity.start(activity, PlanTier.PRO, 2);
    buttonConfirm.setEnabled(false);
    dismiss();
  }
}
