/*
 * Same as SelectSubscriptionButtonClickListener: it passes the clicked view, cast to LinearLayout,
 * to PaymentActivity.selectSubscription.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class SelectSubscriptionClickListener extends DebouncingOnClickListener {

    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    SelectSubscriptionClickListener(PaymentActivity_ViewBinding binding, PaymentActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      // The name strings only label the error that castParam raises when the view has another
      // type.
      activity.selectSubscription(Utils.castParam(view, "doClick", 0, "selectSubscription", 0, LinearLayout.class));
    }
  }
