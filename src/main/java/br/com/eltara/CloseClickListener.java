/*
 * A debounced click handler that calls clickClose on the confirmed-promo activity it was built
 * with. It keeps the matching view binding alongside that activity.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
  final PromoStandardConfirmedActivity_ViewBinding binding;

  final PromoStandardConfirmedActivity activity;

  CloseClickListener(PromoStandardConfirmedActivity_ViewBinding binding,
      PromoStandardConfirmedActivity prop0) {
    this.binding = binding;
    activity = prop0;
  }

  @Override
  public void doClick(View p0) {
    activity.clickClose();
  }
}
