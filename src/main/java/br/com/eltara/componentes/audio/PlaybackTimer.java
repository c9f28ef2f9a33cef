/*
 * Repeating timer that drives progress updates and range looping for an AudioPlayer on each tick
 * while it plays.
 */
package br.com.eltara.componentes.audio;

import android.os.CountDownTimer;

import br.com.eltara.util.AppUtils;

class PlaybackTimer extends CountDownTimer {

    final AudioPlayer player;

    PlaybackTimer(AudioPlayer player,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }

    @Override
    public void onFinish() {
        // restart so the progress keeps updating while playing
        this.start();
    }

    @Override
    public void onTick(long l) {
        if (player.playing) {

            int duration = player.mediaPlayer.getCurrentPosition();
            // The range end has been reached. For example, with a range of 2000–8000 and a
            // position of 8050, looping jumps back to 2000; without looping, the player stops and
            // the timer is cancelled.
            if (duration >= player.seekBar.getSelectedMaxValue()) {
                if(!player.looping) {
                    player.stop();
                    this.cancel();
                    return;
                }else{
                    player.mediaPlayer.seekTo(player.seekBar.getSelectedMinValue());
                }
            }
            // While the user drags, the bar shows the drag position rather than playback.
            if (!player.tracking) {
                player.seekBar.setProgress(player.mediaPlayer.getCurrentPosition());
                player.currentTimeView.setText(AppUtils.formatDuration(player.mediaPlayer.getCurrentPosition()));
            }
        }
    }
}
