package br.com.eltara;

/**
 * Hands the GPU image's getBitmapWithFilterApplied() result to the callback when run.
 */
class ColorAdjustRunnable implements Runnable {
    final ColorAdjustActivity activity;
    final BitmapCallback adjuster;

    ColorAdjustRunnable(ColorAdjustActivity colorAdjustActivity, BitmapCallback bitmapCallback) {
        activity = colorAdjustActivity;
        adjuster = bitmapCallback;
    }

    @Override
    public void run() {
        adjuster.deliver(activity.gpuImage.getBitmapWithFilterApplied());
    }
}
