package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.a.GPUImageFilter;

/**
 * Stand-in for GPUImage (which renders with OpenGL, absent under Robolectric): holds the picture
 * and the filter, and applies the filter to a copy of the picture in plain Java.
 * Members under the names the code calls: b(Bitmap) sets the picture, a(filter) sets the filter,
 * a() returns the filtered copy.
 */
public class d_2 {
    private Bitmap image;
    private GPUImageFilter filter;

    /**
     * The context is ignored; GPUImage's constructor throws without OpenGL ES 2.0 support.
     */
    public d_2(Context context) {
    }

    public void b(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void a(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap a() {
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
        return filter == null ? copy : filter.apply(copy);
    }
}
