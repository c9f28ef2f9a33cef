/*
 * Glide listener for overlay thumbnails. It reports failed loads to Crashlytics, logging the
 * model's text and then the exception. Both callbacks return false, so Glide still does its usual
 * handling: the error drawable on failure and the loaded image on success.
 */
package br.com.eltara.adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;

class ThumbnailRequestListener implements RequestListener<Drawable> {
    final OverlayAdapter.ViewHolder holder;

    ThumbnailRequestListener(OverlayAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Crashlytics.log(model.toString());
        Crashlytics.logException(e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
