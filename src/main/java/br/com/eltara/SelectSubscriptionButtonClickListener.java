/*
 * Debounced click handler from the PaymentActivity view binding that passes the tapped view to
 * selectSubscription as a LinearLayout.
 */
package br.com.eltara;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class SelectSubscriptionButtonClickListener extends DebouncingOnClickListener {

    final PaymentActivity_ViewBinding binding;
    final PaymentActivity activity;

    SelectSubscriptionButtonClickListener(PaymentActivity_ViewBinding binding,
            PaymentActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      // castParam throws a descriptive exception, naming both methods, if the bound view is not a
      // LinearLayout.
      activity.selectSubscription(Utils.castParam(view, "doClick", 0, "selectSubscription", 0, LinearLayout.class));
    }
  }
