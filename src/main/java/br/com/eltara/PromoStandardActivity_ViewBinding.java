/*
 * Finds PromoStandardActivity's order-id layout and field, try-again text and send button in a
 * given root, and attaches the send and exit click listeners; unbind clears the fields and
 * detaches both. onCreate adds its text watcher and may disable the send button right after
 * ButterKnife.bind, so these fields must be set by then.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for PromoStandardActivity: the order id field, the try-again message, the send
 * button and the exit button.
 */
public class PromoStandardActivity_ViewBinding implements Unbinder {
  private PromoStandardActivity target;

  private View viewBtnSend;

  private View viewBtnExit;

  @UiThread
  public PromoStandardActivity_ViewBinding(PromoStandardActivity target, View source) {
    this.target = target;

    View view;
    target.inputOrderIDLayout = Utils.findRequiredViewAsType(source, R.id.input_order_id_layout, "field 'inputOrderIDLayout'", TextInputLayout.class);
    target.edtOrderId = Utils.findRequiredViewAsType(source, R.id.edt_order_id, "field 'edtOrderId'", EditText.class);
    target.txtMessageTryAgain = Utils.findRequiredViewAsType(source, R.id.txt_message_try_again, "field 'txtMessageTryAgain'", TextView.class);
    // The send button is bound both as a field, which startCooldown disables during a lockout, and
    // as the view whose description names clickSend.
    view = Utils.findRequiredView(source, R.id.btn_send_promo_standard, "field 'btnSendPromoStandard' and method 'clickSend'");
    target.btnSendPromoStandard = Utils.castView(view, R.id.btn_send_promo_standard, "field 'btnSendPromoStandard'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new SendClickListener(this, target));
    // Exit has no field; viewBtnExit alone holds it for unbind.
    view = Utils.findRequiredView(source, R.id.btn_exit_promo_standard, "method 'clickExit'");
    viewBtnExit = view;
    view.setOnClickListener(new ExitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, since target is already null.
    PromoStandardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOrderIDLayout = null;
    target.edtOrderId = null;
    target.txtMessageTryAgain = null;
    target.btnSendPromoStandard = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnExit.setOnClickListener(null);
    viewBtnExit = null;
  }
}
