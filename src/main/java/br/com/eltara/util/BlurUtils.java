/*
 * Makes a blurred, reduced-size copy of a bitmap with RenderScript's built-in blur. The source is
 * scaled first, an output bitmap of the same size is made, and both are wrapped in Allocations.
 * The blur runs from one to the other, the pixels are copied back, and every RenderScript object
 * is destroyed before returning, so each call builds and frees its own context.
 */
package br.com.eltara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    
    public static Bitmap blurBitmap(Context context, final Bitmap bitmap, final float blurRadius, final float scaleRatio) {
        // With scaleRatio 0.25, an 800×600 source becomes 200×150, and the result keeps that
        // smaller size. Passing false turns off filtering during scaling.
        Bitmap input = Bitmap.createScaledBitmap(
                bitmap, Math.round(bitmap.getWidth() * scaleRatio), Math.round(bitmap.getHeight() * scaleRatio), false
        );
        // A bitmap copied from the scaled input, so it has the same size and config and can take
        // the blur output.
        final Bitmap result = Bitmap.createBitmap(input);
        
        final RenderScript renderScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        final Allocation allocIn = Allocation.createFromBitmap(renderScript, input);
        final Allocation allocOut = Allocation.createFromBitmap(renderScript, result);
        
        blur.setRadius(blurRadius);
        blur.setInput(allocIn);
        blur.forEach(allocOut);
        allocOut.copyTo(result);
        
        allocIn.destroy();
        allocOut.destroy();
        blur.destroy();
        renderScript.destroy();
        
        return result;
    }
    
    
}
