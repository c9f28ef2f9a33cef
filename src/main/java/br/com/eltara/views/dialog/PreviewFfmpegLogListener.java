/*
 * Receives conversion events for PreviewOverlayDialog and logs each one under the tag "FFMPEG". An
 * error sets the dialog's processingVideo flag and reports it through onLoadError. Finish reveals
 * the image and starts the frame animation only while that flag is false, so a finish after an
 * error changes nothing. Progress is ignored.
 */
package br.com.eltara.views.dialog;

import android.util.Log;
import android.view.View;

import app.media.ConversionListener;

class PreviewFfmpegLogListener implements ConversionListener {
  final PreviewOverlayDialog dialog;

  PreviewFfmpegLogListener(PreviewOverlayDialog overlayDialog) {
    this.dialog = overlayDialog;
  }

  @Override
  public void onError(String message) {
    Log.i("FFMPEG", "onFailure: " + message);
    dialog.processingVideo = true;
    dialog.onLoadError(new Exception(message));
  }

  @Override
  public void onFinish() {
    Log.i("FFMPEG", "onFinish");
    if (!dialog.processingVideo) {
      dialog.imageViewOverlay.setVisibility(View.VISIBLE);
      dialog.startFrameAnimation();
    }
  }

  @Override
  public void onProgress(int progress) {

  }
}
