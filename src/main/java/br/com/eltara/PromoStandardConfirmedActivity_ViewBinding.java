/*
 * Connects the close button of PromoStandardConfirmedActivity to its clickClose method and
 * detaches it again on unbind. The constructor has to run before unbind, and unbind may run only
 * once.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for PromoStandardConfirmedActivity: the close button.
 */
public class PromoStandardConfirmedActivity_ViewBinding implements Unbinder {
  private PromoStandardConfirmedActivity target;

  private View viewBtnClose;

  @UiThread
  public PromoStandardConfirmedActivity_ViewBinding(PromoStandardConfirmedActivity target, View source) {
    this.target = target;

    // findRequiredView throws, naming clickClose, when the layout has no such button, so a missing
    // view fails at bind time rather than at the first tap.
    viewBtnClose = Utils.findRequiredView(source, R.id.btn_close_promo_standard, "method 'clickClose'");
    viewBtnClose.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
