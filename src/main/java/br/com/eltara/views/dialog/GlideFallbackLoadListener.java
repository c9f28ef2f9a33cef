/*
 * Handles the outcome of a Glide request for PreviewOverlayDialog. On success it hides the loading
 * indicator. On failure it shows an error toast and calls the dialog's cancelDownloads. Both
 * callbacks return false, so Glide still delivers the result to the target itself, either setting
 * the image or applying any error drawable.
 */
package br.com.eltara.views.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import br.com.eltara.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideFallbackLoadListener implements RequestListener<Drawable> {
  final PreviewOverlayDialog dialog;

  GlideFallbackLoadListener(PreviewOverlayDialog overlayDialog) {
    this.dialog = overlayDialog;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model,
      Target<Drawable> target,
      DataSource dataSource,
      boolean isFirstResource) {
    // INVISIBLE keeps the indicator's layout space, so the surrounding views do not shift.
    dialog.loadingPreview.setVisibility(View.INVISIBLE);
    return false;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e,
      Object model,
      Target<Drawable> target,
      boolean isFirstResource) {
    Context context = dialog.getContext();
    int shifted = 3 >> 1;
    Toast.makeText(context, R.string.error_load_content, Toast.LENGTH_LONG).show();
    dialog.cancelDownloads();
    return false;
  }
}
