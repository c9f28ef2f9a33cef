package android.support.v8.renderscript;

/**
 * Stand-in for the support RenderScript blur intrinsic: blurs in Java with three box-blur passes
 * each way (close to a Gaussian of the given radius, 0 < radius <= 25 as in the original).
 */
public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation out) {
        int w = input.width, h = input.height;
        int[] a = input.pixels.clone();
        int[] b = new int[a.length];
        int r = Math.max(1, Math.round(radius / 3f));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(a, b, w, h, r, 1, w);   // rows
            boxBlur(b, a, h, w, r, w, 1);   // columns
        }
        System.arraycopy(a, 0, out.pixels, 0, Math.min(a.length, out.pixels.length));
    }

    // Blurs each of `lines` lines of `len` pixels; step walks along a line, lineStep between lines.
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[base + k * step];
                    sa += c >>> 24;
                    sr += (c >> 16) & 0xFF;
                    sg += (c >> 8) & 0xFF;
                    sb += c & 0xFF;
                    n++;
                }
                dst[base + i * step] = (sa / n) << 24 | (sr / n) << 16 | (sg / n) << 8 | (sb / n);
            }
        }
    }

    public void destroy() {
    }
}
