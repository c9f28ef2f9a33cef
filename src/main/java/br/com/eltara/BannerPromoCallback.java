/*
 * Handles the loaded banner-promotion JSON. A non-empty object is parsed into ContentLinks, and
 * its imageUrl is passed to a background bitmap decode whose result goes to a
 * BannerPromoLaunchCallback bound to those links. Exceptions are logged to Crashlytics, and load
 * errors are ignored.
 */
package br.com.eltara;

import br.com.eltara.services.ContentLinks;
import br.com.eltara.services.ContentLoadTask;

import com.crashlytics.android.Crashlytics;

import app.media.BitmapDecoder;

import org.json.JSONObject;

class BannerPromoCallback implements ContentLoadTask.ContentListener {
  final JavaActivity activity;

  BannerPromoCallback(JavaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject data) {
    try {
      // A null or empty object starts no decode.
      if (data != null && data.length() > 0) {
        final ContentLinks links = new ContentLinks(data);
        final BannerPromoLaunchCallback promoCallback = new BannerPromoLaunchCallback(this, links);
        BitmapDecoder.DecodeTask decodeTask = new BitmapDecoder.DecodeTask(activity, "bannerPromo", "BannerPromo");
        decodeTask.callback = promoCallback;
        decodeTask.execute(links.imageUrl);
      }
    } catch (Exception e) {
      Crashlytics.log(data.toString());
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onError(String error) {
  }
}
