/*
 * Connects CallToPaymentDialog to its inflated layout. The constructor looks up each required view
 * by id, assigns the confirm button and tip text fields on the dialog, and attaches click
 * listeners to the confirm, close and cancel views. unbind reverses this: it clears the dialog's
 * fields, removes each listener and drops every reference. It can run only once, because it reads
 * the target field that it sets to null.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CallToPaymentDialog_ViewBinding implements Unbinder {
  private CallToPaymentDialog target;

  private View confirmButtonView;
  private View closeView;
  private View cancelView;

  @UiThread
  public CallToPaymentDialog_ViewBinding(final CallToPaymentDialog target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils uses the description string only in the exception it throws when the id
    // is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.confirm_btn_popup_call_payment,
        "field 'buttonConfirm' and method 'onClickDeleteOverlay'");
    target.buttonConfirm = Utils.castView(view, R.id.confirm_btn_popup_call_payment, "field 'buttonConfirm'",
        Button.class);
    // The view is kept in a field so unbind can remove its listener later. The close and cancel
    // views are kept the same way.
    confirmButtonView = view;
    confirmButtonView.setOnClickListener(new CallToPaymentDeleteListener(this, target));
    target.tipsCallPaymentPopup =
        Utils.findRequiredViewAsType(source, R.id.tips_call_to_payment_popup, "field 'tipsCallPaymentPopup'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.close_popup_call_to_payment, "method 'onClickClose'");
    closeView = view;
    closeView.setOnClickListener(new CallToPaymentCloseListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel_btn_popup_call_to_payment, "method 'onClickCancel'");
    cancelView = view;
    cancelView.setOnClickListener(new CallToPaymentCancelListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CallToPaymentDialog target = this.target;
    target.buttonConfirm = null;
    target.tipsCallPaymentPopup = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
