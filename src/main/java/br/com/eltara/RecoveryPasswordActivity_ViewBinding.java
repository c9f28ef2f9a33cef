/*
 * Fills the view fields of RecoveryPasswordActivity from the inflated layout. It routes taps on
 * the reset button to sendResetPassword and taps on the back arrow to backArrowClick, through one
 * listener object each. The two clickable views are kept here so that unbind can remove their
 * listeners after it has nulled the activity's fields. A second unbind throws.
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
 * ButterKnife binding for RecoveryPasswordActivity: the e-mail field, the send button and the back
 * arrow.
 */
public class RecoveryPasswordActivity_ViewBinding implements Unbinder {
  private RecoveryPasswordActivity target;

  private View viewBtnResetPassword;

  private View viewGoBackArrow;

  @UiThread
  public RecoveryPasswordActivity_ViewBinding(RecoveryPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.labelEmailRecovery = Utils.findRequiredViewAsType(source, R.id.label_email_recovery, "field 'labelEmailRecovery'", TextView.class);
    target.inputLayoutEmailRecovery = Utils.findRequiredViewAsType(source, R.id.input_layout_email_recovery, "field 'inputLayoutEmailRecovery'", TextInputLayout.class);
    target.txtEmailResetPassword = Utils.findRequiredViewAsType(source, R.id.txt_email_reset_password, "field 'txtEmailResetPassword'", EditText.class);
    target.msgPassRecovery = Utils.findRequiredViewAsType(source, R.id.msg_pass_recovery, "field 'msgPassRecovery'", TextView.class);
    // The reset button is looked up once and serves as both the btnResetPassword field and the
    // click source. castView then checks that it really is a Button.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btnResetPassword' and method 'sendResetPassword'");
    target.btnResetPassword = Utils.castView(view, R.id.btn_reset_password, "field 'btnResetPassword'", Button.class);
    viewBtnResetPassword = view;
    view.setOnClickListener(new RecoveryPasswordSendClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.go_back_arrow_recovery, "method 'backArrowClick'");
    viewGoBackArrow = view;
    view.setOnClickListener(new RecoveryPasswordBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled,
    // which is what marks the binding as spent.
    RecoveryPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelEmailRecovery = null;
    target.inputLayoutEmailRecovery = null;
    target.txtEmailResetPassword = null;
    target.msgPassRecovery = null;
    target.btnResetPassword = null;

    // Clearing the listeners removes their references to the activity from views that may outlive
    // this binding.
    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
    viewGoBackArrow.setOnClickListener(null);
    viewGoBackArrow = null;
  }
}
