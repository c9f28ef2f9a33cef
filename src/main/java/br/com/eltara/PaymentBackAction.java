/*
 * Debounced click handler created with the PaymentActivity view binding. Each accepted click calls
 * backToMainActivity() on the activity, and rapid repeat clicks are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentBackAction extends DebouncingOnClickListener {
    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    PaymentBackAction(PaymentActivity_ViewBinding paymentActivity_ViewBinding, PaymentActivity paymentActivity) {
        super();
        binding = paymentActivity_ViewBinding;
        activity = paymentActivity;
    }

    @Override
    public void doClick(View view) {
        activity.backToMainActivity();
    }
}
