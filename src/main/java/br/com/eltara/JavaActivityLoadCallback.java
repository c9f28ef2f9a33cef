/*
 * Overlay loading listener that drives JavaActivity's progress dialog. Each progress value
 * switches the dialog to a percent display and updates it. Both onComplete and onOverlaySelected
 * close the dialog.
 */
package br.com.eltara;

import android.widget.Toast;

import app.overlay.listener.OverlayListener;

import com.talranix.eltara.core.beans.Overlay;

class JavaActivityLoadCallback implements OverlayListener {
    final JavaActivity activity;

    JavaActivityLoadCallback(JavaActivity javaActivity) {
        activity = javaActivity;
    }

    @Override
    public void onComplete() {
        activity.hideProgress();
    }

    @Override
    public void onOverlaySelected(Overlay overlay, String msg) {
        // onOverlaySelected is handled as a load error here. It shows a toast naming the overlay's
        // folder and does not use msg.
        Toast.makeText(activity, activity.getString(R.string.error_load_content) + " - Overlay: " + overlay.getFolderName(), Toast.LENGTH_LONG).show();
        activity.hideProgress();
    }

    @Override
    public void onProgress(int value) {
        activity.setProgressVisible(false);
        activity.updateProgress(value);
    }
}
