/*
 * Does the same as PaymentSelectSubscriptionAction. The clicked view is cast to LinearLayout by
 * Utils.castParam and passed to PaymentActivity.selectSubscription(), so both handlers select the
 * subscription for whichever layout was clicked.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class PaymentSelectSubscriptionDuplicateAction extends DebouncingOnClickListener {
    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    PaymentSelectSubscriptionDuplicateAction(PaymentActivity_ViewBinding paymentActivity_ViewBinding, PaymentActivity paymentActivity) {
        super();
        binding = paymentActivity_ViewBinding;
        activity = paymentActivity;
    }

    @Override
    public void doClick(View view) {
        activity.selectSubscription(Utils.castParam(view, "doClick", 0, "selectSubscription", 0, LinearLayout.class));
    }
}
