/*
 * Shows a bitmap through one matrix built from a fit matrix, which scales the bitmap to fit the
 * view and centres it, followed by a zoom matrix. The fit is recomputed when the view size changes
 * or a bitmap of a different size arrives, and every refit resets zoom to 1x. While zoom is on,
 * touches also feed a scale gesture detector whose pinches post-scale the zoom matrix around the
 * focus point.
 */
package br.com.eltara.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The editor's picture: fitted and centred, and pinch-zoomable (1x to 5x around the fingers) while
 * zoom is switched on.
 */
public class ZoomImageView extends ImageView {
    /**
     * Maps bitmap pixels into view pixels; zoomMatrix is applied after it, in view pixels.
     */
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomAtivado = false;
    private float zoomScale = 1f;
    /**
     * -1 so the first bitmap always counts as a new size and gets fitted.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total zoom is clamped to 1..5 and only the ratio is applied: at 4x a gesture
                // factor of 1.5 gives 5x, so the matrix is scaled by 1.25.
                float scale = Math.max(1f, Math.min(5f, zoomScale * detector.getScaleFactor()));
                float factor = scale / zoomScale;
                zoomScale = scale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomAtivado(boolean zoomAtivado) {
        this.zoomAtivado = zoomAtivado;
    }

    public void resetZoom() {
        zoomScale = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    /**
     * A bitmap of another size than the one shown is fitted again; one of the same size keeps the
     * zoom.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null && (bm.getWidth() != imageWidth || bm.getHeight() != imageHeight)) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (zoomAtivado) {
            // The detector sees each event first, and the event still goes on to normal dispatch.
            scaleDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void fit() {
        // Until both the bitmap size and the view size are known the old fit is kept, but the zoom
        // is still reset.
        if (imageWidth > 0 && getWidth() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, imageWidth, imageHeight), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        resetZoom();
    }

    private void applyMatrix() {
        // Fit first, then zoom, so the zoom works in view coordinates around the fingers.
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
