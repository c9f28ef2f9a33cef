/*
 * Follows a download for PreviewOverlayDialog. Progress goes straight to the dialog's progress
 * bar. An error sets processingVideo and reports through onLoadError, and finish calls
 * finishWithOverlay only if no error set that flag.
 */
package br.com.eltara.views.dialog;

import app.media.ConversionListener;

class PreviewOverlayDownloadListener implements ConversionListener {
  final PreviewOverlayDialog dialog;

  PreviewOverlayDownloadListener(PreviewOverlayDialog overlayDialog) {
    this.dialog = overlayDialog;
  }

  @Override
  public void onError(String message) {
    dialog.processingVideo = true;
    dialog.onLoadError(new Exception(message));
  }

  @Override
  public void onFinish() {
    if (!dialog.processingVideo) {
      dialog.finishWithOverlay();
    }
  }

  @Override
  public void onProgress(int progress) {
    dialog.progressDownloadOverlay.setProgress(progress);
  }
}
