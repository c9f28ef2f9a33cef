/*
 * Debounced click handler from the PaymentActivity view binding that switches the payment screen
 * to its club view by calling changeToClubScreen.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClubScreenClickListener extends DebouncingOnClickListener {

    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    ClubScreenClickListener(PaymentActivity_ViewBinding binding, PaymentActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.changeToClubScreen();
    }
  }
