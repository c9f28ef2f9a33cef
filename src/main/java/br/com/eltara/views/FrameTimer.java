/*
 * Animates a sticker frame by frame: each countdown tick turns elapsed time into a frame index,
 * takes that frame's bitmap from the sticker's cache (loading and caching it on a miss) and shows
 * it, and the finish calls the sticker's reload.
 */
package br.com.eltara.views;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

class FrameTimer extends CountDownTimer {
    final int duration;
    final long frameDuration;

    final StickerView2 sticker;

    FrameTimer(StickerView2 stickerView, long millisInFuture, long countDownInterval, int duration, long frameDuration) {
        super(millisInFuture, countDownInterval);
        this.sticker = stickerView;
        this.duration = duration;
        this.frameDuration = frameDuration;
    }

    @Override
    public void onFinish() {
        sticker.reload();
    }

    @Override
    public void onTick(long l) {
        // Elapsed time is duration minus the remaining millis, truncated to whole frames; e.g.
        // duration 1000, l 700, frameDuration 100 gives frame 3.
        int n = (int) ((float) (duration - l) / this.frameDuration);
        String key = sticker.config.getId() + n;
        Bitmap bitmap = sticker.bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = sticker.loadBitmap(n);
            // A frame that fails to load is skipped, so the previous bitmap stays shown.
            if (bitmap == null)
                return;
            sticker.bitmapCache.put(key, bitmap);
        }
        sticker.setImageBitmap(bitmap);
    }
}
