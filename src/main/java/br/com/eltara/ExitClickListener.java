/*
 * A debounced click handler that calls clickExit on the standard promo activity it was built with,
 * and keeps the binding alongside it.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExitClickListener extends DebouncingOnClickListener {
  final PromoStandardActivity_ViewBinding binding;

  final PromoStandardActivity activity;

  ExitClickListener(PromoStandardActivity_ViewBinding binding, PromoStandardActivity prop0) {
    this.binding = binding;
    activity = prop0;
  }

  @Override
  public void doClick(View p0) {
    activity.clickExit();
  }
}
