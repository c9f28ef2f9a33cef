package br.com.eltara;

import android.text.style.ClickableSpan;
import android.view.View;

import br.com.eltara.app.AnalyticsTracker;

/**
 * The image author's link: the click only logs analytics; DailyPostLinkSpan opens the profile.
 */
class ImageAuthorLinkSpan extends ClickableSpan {

    /**
     * The activity serves only as the context for AnalyticsTracker.getInstance.
     */
    ImageAuthorLinkSpan(DailyPostActivity activity) {
        this.activity = activity;
    }

    final DailyPostActivity activity;

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance(activity).logDailyPostAuthorImage();
    }
}
