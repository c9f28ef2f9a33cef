/*
 * Manages one activity's ads. The constructor commits a consent flag to Unity Ads metadata,
 * initializes MobileAds with APP_ID and creates a single AdRequest.Builder that each load calls
 * build() on. The lifecycle methods forward pause, resume and destroy to the banner and the
 * rewarded video when they are non-null. InterstitialAdListener calls loadInterstitial after each
 * close, so a new interstitial replaces the closed one.
 */
package br.com.eltara.app;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.util.Log;

import com.PinkiePie;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.unity3d.ads.metadata.MetaData;

public class BannerAdManager {

    private AdView bannerView;

    public static String APP_ID = "YOUR_ADMOB_APP_ID";

    public static String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private InterstitialAd interstitialAd;
    private AdRequest.Builder requestBuilder;
    private RewardedVideoAd rewardedVideoAd;
    private Activity activity;

    public BannerAdManager(Activity activity) {
        this.activity = activity;

        MetaData consentData = new MetaData(activity);
        consentData.set("gdpr.consent", true);
        consentData.commit();

        MobileAds.initialize(activity, APP_ID);

        requestBuilder = new AdRequest.Builder();
    }

    public void loadInterstitial() {
        // Each call makes a new InterstitialAd and drops the previous one; showInterstitial only
        // ever reads the latest.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        requestBuilder.build();
        PinkiePie.DianePie();
        interstitialAd.setAdListener(new InterstitialAdListener(this));
    }

    public void loadBanner(Activity activity, @IdRes int resourceId) {
        // Looks the view up in the activity passed in, not the stored one; an unknown id leaves
        // bannerView null, and the banner steps here and in the lifecycle methods are skipped.
        bannerView = activity.findViewById(resourceId);
        if (bannerView != null) {
            requestBuilder.build();
            PinkiePie.DianePie();
        }
    }

    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
    }

    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
        }
    }

    public void showInterstitial() {
        // Does nothing when no interstitial exists yet or it has not loaded; after showing, it
        // logs the mediation adapter class name.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.i("INFO", "REDE: " + interstitialAd.getMediationAdapterClassName());
        }

    }
}
