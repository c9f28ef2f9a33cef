/*
 * Plain click listener, with no debouncing, that closes the promo banner screen by finishing its
 * BannerPromoActivity.
 */
package br.com.eltara;

import android.view.View;

  class BannerCloseClickListener implements View.OnClickListener {

    final BannerPromoActivity activity;

    BannerCloseClickListener(BannerPromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
