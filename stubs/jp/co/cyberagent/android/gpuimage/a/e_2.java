package jp.co.cyberagent.android.gpuimage.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the GPUImage stand-in: the filter group. a(filter) adds a filter, l() lists them; they
 * are applied in the order added.
 */
public class e_2 extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void a(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> l() {
        return filters;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        for (GPUImageFilter filter : filters) {
            bitmap = filter.apply(bitmap);
        }
        return bitmap;
    }
}
