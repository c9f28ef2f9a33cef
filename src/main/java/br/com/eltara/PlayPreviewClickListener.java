/*
 * Starts the preview through resetPreview only when JavaActivity is not already playing; taps
 * during playback do nothing here.
 */
package br.com.eltara;

import android.view.View;

class PlayPreviewClickListener implements View.OnClickListener {
    final JavaActivity activity;

    PlayPreviewClickListener(JavaActivity javaActivity) {
        this.activity = javaActivity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.playing) {
            this.activity.resetPreview();
        }
    }
}
