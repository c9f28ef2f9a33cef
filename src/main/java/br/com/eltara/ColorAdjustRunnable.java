package br.com.eltara;

/**
 * Hands the GPU image's getBitmapWithFilterApplied() result to the callback when run.
 */
class ColorAdjustRunnable implements Runnable {
    final ColorAdjustActivity activity;
    final BitmapCallback callback;

    ColorAdjustRunnable(ColorAdjustActivity colorAdjustActivity, BitmapCallback bitmapCallback) {
        activity = colorAdjustActivity;
        callback = bitmapCallback;
    }

    @Override
    public void run() {
        callback.deliver(activity.gpuImage.getBitmapWithFilterApplied());
    }
}
