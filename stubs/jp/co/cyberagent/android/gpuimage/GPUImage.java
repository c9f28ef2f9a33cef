package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 2.x, which renders with OpenGL, absent
 * under Robolectric), under the library's names: holds the picture and the filter, and applies the
 * filter to a copy of the picture in plain Java.
 * setImage(Bitmap) sets the picture, setFilter(filter) sets the filter, getBitmapWithFilterApplied()
 * returns the filtered copy.
 */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
        return filter == null ? copy : filter.apply(copy);
    }
}
