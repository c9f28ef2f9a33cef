/*
 * Debounced click handler that forwards a close tap to the payment dialog's onClickClose.
 * ButterKnife's base class drops rapid repeat taps before doClick.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CallToPaymentCloseListener extends DebouncingOnClickListener {
  final CallToPaymentDialog_ViewBinding binding;
  final CallToPaymentDialog dialog;

  CallToPaymentCloseListener(CallToPaymentDialog_ViewBinding binding, CallToPaymentDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClickClose();
  }
}
