/*
 * A clickable text span for DailyPostActivity. Its click only records a daily-post tip event
 * through AnalyticsTracker; it neither navigates nor changes the text.
 */
package br.com.eltara;

import android.text.style.ClickableSpan;
import android.view.View;

import br.com.eltara.app.AnalyticsTracker;

class DailyPostSpanClickListener extends ClickableSpan {
    final DailyPostActivity activity;

    DailyPostSpanClickListener(DailyPostActivity dailyPostActivity) {
        this.activity = dailyPostActivity;
    }

    @Override
    public void onClick(View widget) {
        AnalyticsTracker.getInstance(this.activity).logDailyPostTip();
    }
}
