/*
 * Clickable text span whose tap only logs a daily-post author video event through the analytics
 * tracker obtained from the stored activity.
 */
package br.com.eltara;

import android.text.style.ClickableSpan;
import android.view.View;

import br.com.eltara.app.AnalyticsTracker;

class ActivityLinkSpan extends ClickableSpan {

    ActivityLinkSpan(DailyPostActivity activity) {
        this.activity = activity;
    }

    final DailyPostActivity activity;

    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
        tracker.logDailyPostAuthorVideo();
    }

}
