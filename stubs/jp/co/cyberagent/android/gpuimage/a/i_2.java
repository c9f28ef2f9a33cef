package jp.co.cyberagent.android.gpuimage.a;

import android.graphics.ColorMatrix;

/** Part of the GPUImage stand-in: saturation, 0 grey .. 1 unchanged .. 2 doubled. */
public class i_2 extends GPUImageFilter {
    private final float saturation;

    public i_2(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}
