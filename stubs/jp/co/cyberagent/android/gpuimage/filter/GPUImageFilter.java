package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * Part of the GPUImage stand-in (see jp.co.cyberagent.android.gpuimage.GPUImage): base of the
 * filters. A filter either gives a ColorMatrix, applied here to every pixel, or overrides apply.
 */
public abstract class GPUImageFilter {

    protected ColorMatrix colorMatrix() {
        return null;
    }

    /** Filters the mutable ARGB_8888 bitmap in place and returns it. */
    public Bitmap apply(Bitmap bitmap) {
        ColorMatrix matrix = colorMatrix();
        if (matrix == null) {
            return bitmap;
        }
        float[] m = matrix.getArray();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            px[i] = Color.argb(
                    clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
