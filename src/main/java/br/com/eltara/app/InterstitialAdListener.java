/*
 * Interstitial listener that, on each close, has its BannerAdManager create and load a new
 * interstitial to replace the one just closed.
 */
package br.com.eltara.app;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final BannerAdManager manager;

    InterstitialAdListener(final BannerAdManager self) {
        manager = self;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        manager.loadInterstitial();
    }
}
