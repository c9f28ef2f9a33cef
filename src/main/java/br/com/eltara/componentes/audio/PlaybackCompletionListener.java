/*
 * Stops the player when MediaPlayer reports the end of playback, which releases it and returns the
 * seek bar to the range start.
 */
package br.com.eltara.componentes.audio;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer player;

    PlaybackCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.stop();
    }
}
