package jp.co.cyberagent.android.gpuimage.a;

import android.graphics.ColorMatrix;

/** Part of the GPUImage stand-in: contrast, (c - 0.5) * contrast + 0.5 on each channel. */
public class b_2 extends GPUImageFilter {
    private final float contrast;

    public b_2(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float c = contrast, t = 127.5f * (1 - contrast);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }
}
