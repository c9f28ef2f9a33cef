/*
 * Opens the banner's link when one is set, and then always closes the promo screen.
 */
package br.com.eltara;

import android.util.Log;
import android.view.View;

import br.com.eltara.util.AppUtils;

class BannerLinkClickListener implements View.OnClickListener {

    final String link;
    final BannerPromoActivity activity;

    BannerLinkClickListener(BannerPromoActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // A null or blank link skips opening; any exception from openUrl is swallowed, so the
        // screen still finishes.
        if (link != null && !link.trim().isEmpty()) {
            Log.i("INFO:", "link: " + link);
            try {
                AppUtils.openUrl(link, activity);
            } catch (Exception e) {
                // ignore
            }
        }
        activity.finish();
    }
}
