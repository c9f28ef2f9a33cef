package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the support RenderScript context (android.support.v8.renderscript is not served):
 * only the members BlurUtils calls; the work is done in Java by ScriptIntrinsicBlur.
 */
public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * This is empty in this stub, whereas RenderScript's destroy releases the context.
     */
    public void destroy() {
    }
}
