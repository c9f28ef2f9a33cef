package br.com.eltara.views.dialog;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import app.media.MediaUtils;

import java.io.File;

/**
 * Countdown that shows the preview frame matching the elapsed time, then asks the dialog to
 * restart the animation.
 */
class PreviewFrameTimer extends CountDownTimer {
  final PreviewOverlayDialog dialog;
  final int durationMs;
  final long frameIntervalMs;
  final File videoFile;

  PreviewFrameTimer(PreviewOverlayDialog overlayDialog, long millisInFuture, long countDownInterval,
      int durationMs, long frameIntervalMs, File videoFile) {
    super(millisInFuture, countDownInterval);
    this.dialog = overlayDialog;
    this.durationMs = durationMs;
    this.frameIntervalMs = frameIntervalMs;
    this.videoFile = videoFile;
  }

  @Override
  public void onFinish() {
    dialog.startFrameAnimation();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Frame index from the time elapsed so far; frames are cached by overlay code and index.
    int framePosition = (int) ((durationMs - millisUntilFinished) / (float) (frameIntervalMs));
    String cacheKey = dialog.dto.getCode() + "PreviewF" + framePosition;
    Bitmap bitmap = dialog.controller.getBitmap(cacheKey);
    if (bitmap == null) {
      bitmap = MediaUtils.loadFrameBitmapScaled(dialog.getContext(), framePosition, videoFile);
      // A frame that can't be loaded closes the dialog; nothing is cached or shown.
      if (bitmap == null) {
        dialog.dismiss();
        return;
      }
      dialog.controller.putBitmap(cacheKey, bitmap);
    }
    dialog.imageViewOverlay.setImageBitmap(bitmap);
  }
}
