/*
 * Debounced click handler created with the PaymentActivity view binding. It passes the clicked
 * view to selectSubscription(). Utils.castParam casts the view to LinearLayout and throws an error
 * naming doClick and selectSubscription if the view is of another type.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class PaymentSelectSubscriptionAction extends DebouncingOnClickListener {
    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    PaymentSelectSubscriptionAction(PaymentActivity_ViewBinding paymentActivity_ViewBinding, PaymentActivity paymentActivity) {
        super();
        binding = paymentActivity_ViewBinding;
        activity = paymentActivity;
    }

    @Override
    public void doClick(View view) {
        activity.selectSubscription(Utils.castParam(view, "doClick", 0, "selectSubscription", 0, LinearLayout.class));
    }
}
