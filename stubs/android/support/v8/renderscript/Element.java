package android.support.v8.renderscript;

/**
 * Stand-in for the support RenderScript element type: only 8-bit RGBA pixels are used here.
 */
public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
