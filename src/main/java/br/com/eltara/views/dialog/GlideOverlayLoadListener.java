/*
 * Handles the outcome of a Glide request for PreviewOverlayDialog's overlay image. On success it
 * hides the loading indicator and reveals the image view. On failure it shows an error toast and
 * calls cancelDownloads. Returning false lets Glide still deliver the result to the target.
 */
package br.com.eltara.views.dialog;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import br.com.eltara.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideOverlayLoadListener implements RequestListener<Drawable> {
  final PreviewOverlayDialog dialog;

  GlideOverlayLoadListener(PreviewOverlayDialog overlayDialog) {
    this.dialog = overlayDialog;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model,
      Target<Drawable> target, DataSource dataSource,
      boolean isFirstResource) {
    dialog.loadingPreview.setVisibility(View.INVISIBLE);
    // The image view becomes visible only here, on success. After a failure it keeps whatever
    // visibility it had.
    dialog.imageViewOverlay.setVisibility(View.VISIBLE);
    return false;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model,
      Target<Drawable> target,
      boolean isFirstResource) {
    Toast.makeText(dialog.getContext(), R.string.error_load_content, Toast.LENGTH_LONG).show();
    dialog.cancelDownloads();
    return false;
  }
}
