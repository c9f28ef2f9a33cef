package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

/** Part of the GPUImage stand-in: contrast, (c - 0.5) * contrast + 0.5 on each channel. */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float c = contrast, t = 127.5f * (1 - contrast);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }
}
