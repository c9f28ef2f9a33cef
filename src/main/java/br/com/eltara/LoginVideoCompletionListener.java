package br.com.eltara;

import android.media.MediaPlayer;

/**
 * Restarts the background video of the login screen when it ends, so it plays in a loop.
 */
class LoginVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final LoginActivity activity;

    LoginVideoCompletionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts through the VideoView, not through the MediaPlayer passed in.
        activity.videoView.start();
    }
}
