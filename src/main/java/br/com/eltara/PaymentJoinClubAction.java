/*
 * Debounced click handler created with the PaymentActivity view binding. Each accepted click calls
 * joinClub() on the activity, and rapid repeat clicks are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentJoinClubAction extends DebouncingOnClickListener {
    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    PaymentJoinClubAction(PaymentActivity_ViewBinding paymentActivity_ViewBinding, PaymentActivity paymentActivity) {
        super();
        binding = paymentActivity_ViewBinding;
        activity = paymentActivity;
    }

    @Override
    public void doClick(View view) {
        activity.joinClub();
    }
}
