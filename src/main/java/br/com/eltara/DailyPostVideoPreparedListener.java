package br.com.eltara;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Once the daily post's video is ready, hides the loading bar and plays it.
 */
class DailyPostVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DailyPostActivity activity;

    DailyPostVideoPreparedListener(DailyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts only once the player is prepared, so the loading bar covers the whole
        // wait.
        activity.progressBar.setVisibility(View.GONE);
        activity.videoView.start();
    }
}
