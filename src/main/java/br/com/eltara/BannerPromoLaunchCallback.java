/*
 * Result listener for a bitmap load. On success it opens BannerPromoActivity and passes two
 * extras: the loaded file's path and the promo link from the ContentLinks it was built with. On
 * error it only writes an info log line and opens nothing.
 */
package br.com.eltara;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.media.BitmapDecoder;
import br.com.eltara.services.ContentLinks;

class BannerPromoLaunchCallback implements BitmapDecoder.Loader.ResultListener {
    final BannerPromoCallback promoActivity;
    final ContentLinks promoData;

    BannerPromoLaunchCallback(BannerPromoCallback promoActivityHolder, ContentLinks contentLinks) {
        promoActivity = promoActivityHolder;
        promoData = contentLinks;
    }

    @Override
    public void onError() {
        Log.i("INFO:", "ERRO NO BANNER PROMO");
    }

    @Override
    public void onSuccess(Uri uri) {
        Intent intent = new Intent(promoActivity.activity, BannerPromoActivity.class);
        // uri.getPath() sends only the path part of the URI, not the full URI string, under
        // EXTRA_IMAGE_URL.
        intent.putExtra(BannerPromoActivity.EXTRA_IMAGE_URL, uri.getPath());
        intent.putExtra(BannerPromoActivity.EXTRA_LINK, promoData.link);
        promoActivity.activity.startActivity(intent);
    }
}
