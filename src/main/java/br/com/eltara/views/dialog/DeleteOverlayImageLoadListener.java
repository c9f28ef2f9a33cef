/*
 * Glide request listener tied to the delete-overlay dialog that takes no action on either outcome.
 * Returning false from both callbacks leaves Glide to put the drawable into the target on success,
 * or to run its normal failure handling.
 */
package br.com.eltara.views.dialog;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DeleteOverlayImageLoadListener implements RequestListener<Drawable> {
  final DeleteOverlayDialog dialog;

  DeleteOverlayImageLoadListener(DeleteOverlayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    return false;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    return false;
  }
}
