/*
 * Preview bitmap listener that puts each incoming bitmap into JavaActivity's image view. It only
 * does so while the activity's active flag is set and its preview controller reports ready; any
 * other bitmap is dropped.
 */
package br.com.eltara;

import android.graphics.Bitmap;

import com.talranix.eltara.core.controllers.PreviewController;

class JavaImageCallback implements PreviewController.BitmapListener {
    final JavaActivity activity;

    JavaImageCallback(JavaActivity javaActivity) {
        activity = javaActivity;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (activity.active && activity.previewController.isReady()) {
            activity.imageView.setImageBitmap(bitmap);
        }
    }
}
