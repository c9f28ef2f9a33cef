/*
 * Tracks a conversion for PreviewOverlayDialog. Progress is divided by 100 into
 * videoDecompressProgress (45 becomes 0.45) before the dialog updates its display. Finish marks
 * the video ready and calls checkAndSaveOverlay, unless an error already set processingVideo. An
 * error sets that flag and goes to onLoadError.
 */
package br.com.eltara.views.dialog;

import app.media.ConversionListener;

class PreviewFfmpegProgressListener implements ConversionListener {
  final PreviewOverlayDialog dialog;

  PreviewFfmpegProgressListener(PreviewOverlayDialog overlayDialog) {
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
      dialog.videoReady = true;
      dialog.checkAndSaveOverlay();
    }
  }

  @Override
  public void onProgress(int progress) {
    dialog.videoDecompressProgress = progress / 100f;
    dialog.updateProgress();
  }
}
