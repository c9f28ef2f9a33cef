/*
 * Click handler for a DailyPostActivity: it passes the activity to AppUtils.openInstagramApp, then
 * records a daily-post "see more" event through that activity's AnalyticsTracker instance.
 */
package br.com.eltara;

import android.view.View;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.util.AppUtils;

class DailyPostBackClickListener implements View.OnClickListener {
    final DailyPostActivity dailyPostActivity;

    @Override
    public void onClick(View view) {
        AppUtils.openInstagramApp(dailyPostActivity);
        AnalyticsTracker.getInstance(dailyPostActivity).logDailyPostSeeMore();
    }

    DailyPostBackClickListener(DailyPostActivity activity) {
        dailyPostActivity = activity;
    }
}
