/*
 * Click listener that closes the BannerPromoActivity passed to it by calling finish() on that
 * activity.
 */
package br.com.eltara;

import android.view.View;

class BannerPromoCloseListener implements View.OnClickListener {
    final BannerPromoActivity activity;

    BannerPromoCloseListener(BannerPromoActivity bannerPromoActivity) {
        activity = bannerPromoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
