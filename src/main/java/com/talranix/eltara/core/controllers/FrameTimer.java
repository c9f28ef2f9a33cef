package com.talranix.eltara.core.controllers;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

/**
 * Drives the preview: every tick renders the next frame of the controller's renderer and hands it
 * to the controller's listener; at the end it starts over, so the loop plays until stopRender.
 */
class FrameTimer extends CountDownTimer {
    final PreviewController controller;
    /**
     * Not reset on restart, so the index keeps growing across loops.
     */
    private int frame = 0;

    FrameTimer(PreviewController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PreviewRenderer renderer = controller.renderer;
        // A tick without a renderer or listener is dropped and does not advance the frame.
        if (renderer == null || controller.listener == null) {
            return;
        }
        Bitmap bitmap = renderer.getFrame(frame++, controller.isEditing());
        controller.listener.onBitmap(bitmap);
    }

    @Override
    public void onFinish() {
        // Restarting from onFinish loops forever; only cancelling the timer stops it.
        start();
    }
}
