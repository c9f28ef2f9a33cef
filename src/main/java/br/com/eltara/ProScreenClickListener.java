/*
 * Debounced click handler from the PaymentActivity view binding that switches to the pro view by
 * calling changeToProScreen, the counterpart of ClubScreenClickListener.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProScreenClickListener extends DebouncingOnClickListener {

    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    ProScreenClickListener(PaymentActivity_ViewBinding binding, PaymentActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.changeToProScreen();
    }
  }
