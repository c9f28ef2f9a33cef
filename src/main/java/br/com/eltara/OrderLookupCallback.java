/*
 * Handles the Firestore lookup of an order code on the standard-plan promo screen. When the read
 * succeeds and the result's a() returns true, an order with no user attached grants the standard
 * plan, and an order already linked to a user shows an in-use error. Any other outcome logs a
 * failed conversion, counts an attempt, shows a not-found error and starts a cooldown.
 */
package br.com.eltara;

import android.support.annotation.NonNull;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.models.OrderStandardDTO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.h_2;
import com.google.firebase.firestore.i_2;

import org.apache.commons.lang3.StringUtils;

class OrderLookupCallback implements OnCompleteListener<i_2> {
  final PromoStandardActivity activity;
  final h_2 orderDoc;

  OrderLookupCallback(PromoStandardActivity activity, h_2 orderDoc) {
    this.activity = activity;
    this.orderDoc = orderDoc;
  }

  @Override
  public void onComplete(@NonNull Task<i_2> task) {
    final AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
    if (task.isSuccessful() && task.getResult().a()) {
      // StringUtils.isEmpty treats both null and "" as no user, so either one lets the code be
      // claimed.
      if (StringUtils.isEmpty(task.getResult().a(OrderStandardDTO.class).getUser())) {
        tracker.logTriedStandardConversion(true);
        PromoStandardActivity.grantStandardPlan(activity, orderDoc);
      } else {
        tracker.logTriedStandardConversionUsedCode();
        activity.inputOrderIDLayout.setError(activity.getString(R.string.order_id_in_use_exception));
        activity.hideLoading();
      }
    } else {
      tracker.logTriedStandardConversion(false);
      // attempts is static, so failures add up across instances of the activity. An in-use code
      // neither counts as an attempt nor starts the cooldown.
      PromoStandardActivity.attempts++;
      activity.inputOrderIDLayout.setError(activity.getString(R.string.order_id_not_found_exception));
      activity.startCooldown();
      activity.hideLoading();
    }
  }
}
