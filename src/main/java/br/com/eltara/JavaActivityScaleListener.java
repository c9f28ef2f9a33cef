/*
 * Keeps the overlay sized to the pinch-zoomed image while the preview controller is editing.
 * Outside edit mode, each scale step resets the view and the end of the gesture switches zoom off.
 */
package br.com.eltara;

import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

class JavaActivityScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final JavaActivity activity;

    JavaActivityScaleListener(JavaActivity javaActivity) {
        this.activity = javaActivity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!this.activity.previewController.isEditing()) {
            this.activity.resetView();
        } else {
            // Keep the overlay the same size as the zoomed image
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.overlayHolderView.getLayoutParams();
            // Example: a zoom of 2.0 on a 540x960 image gives a 1080x1920 overlay; the int cast
            // truncates any fractions.
            params.height = (int) (this.activity.imageView.getZoomScale() * ((float) this.activity.imageView.getMeasuredHeight()));
            params.width = (int) (this.activity.imageView.getZoomScale() * ((float) this.activity.imageView.getMeasuredWidth()));
            this.activity.overlayHolderView.setLayoutParams(params);
            this.activity.overlayHolderView.requestLayout();
            this.activity.overlayHolderView.invalidate();
        }
        // The superclass returns false, so the detector keeps measuring scale from where the
        // gesture began.
        return super.onScale(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (!this.activity.previewController.isEditing()) {
            this.activity.imageView.setZoomAtivado(false);
        }
        super.onScaleEnd(detector);
    }
}
