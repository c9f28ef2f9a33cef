/*
 * Countdown that steps through an overlay's preview frames in the delete dialog, showing one
 * bitmap per tick. Each frame comes from the controller's cache or, on a miss, is loaded from the
 * overlay file. When the countdown ends it calls the dialog's startFrameTimer.
 */
package br.com.eltara.views.dialog;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import app.media.MediaUtils;

import com.talranix.eltara.core.beans.Overlay;

import java.io.File;

//TIMER USADO PARA INTERVALO ENTRE AS IMAGENS DO PREVIEW
class OverlayPreviewTimer extends CountDownTimer {
  final DeleteOverlayDialog dialog;
  final int totalTime;
  final long tickInterval;
  final Overlay overlay;
  final File file;

  OverlayPreviewTimer(DeleteOverlayDialog dialog, long millisInFuture, long countDownInterval, int totalTime, long tickInterval, Overlay overlay, File file) {
    super(millisInFuture, countDownInterval);
    this.dialog = dialog;
    this.totalTime = totalTime;
    this.tickInterval = tickInterval;
    this.overlay = overlay;
    this.file = file;
  }

  @Override
  public void onFinish() {
    dialog.startFrameTimer();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // The frame index is elapsed time divided by tick length, truncated. For example, totalTime
    // 3000, tickInterval 100 and 2750 ms left give 250 / 100 = 2.5, which is frame 2.
    int frame = (int) ((float)(totalTime - millisUntilFinished)/tickInterval);
    // The key is unique per overlay folder and frame, so frames of different overlays do not
    // collide in the cache.
    String key = overlay.getFolderName() + "PreviewDelete"+frame;

    Bitmap bitmap = dialog.controller.getBitmap(key);
    if(bitmap == null) {
      bitmap = MediaUtils.loadFrameBitmapScaled(dialog.getContext(), frame, file);

      if(bitmap == null) {
        // se a imagem nao for carregada fecha o dialogo
        dialog.dismiss();
        return;
      }

      //ADICIONA NA CACHE
      dialog.controller.putBitmap(key, bitmap);
    }

    dialog.imageViewOverlay.setImageBitmap(bitmap);
  }
}
