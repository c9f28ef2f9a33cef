package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Part of the GPUImage stand-in: Gaussian blur, approximated by three box-blur passes each way;
 * the blur size (0..15) sets the box radius in pixels.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int radius = Math.round(blurSize);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, h, w, radius, 1, w);   // rows
            boxBlur(tmp, px, w, h, radius, w, 1);   // columns
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each channel over 2r+1 neighbours along lines of length n (step), lines apart by lineStep. */
    private static void boxBlur(int[] in, int[] out, int lines, int n, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, rr = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
                out[base + i * step] = ((a / count) << 24) | ((rr / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
