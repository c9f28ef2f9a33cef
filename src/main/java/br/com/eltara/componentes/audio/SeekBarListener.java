/*
 * Mirrors seek bar movement in the time label and applies the user's drag to the MediaPlayer when
 * it ends.
 */
package br.com.eltara.componentes.audio;

import android.widget.SeekBar;

import br.com.eltara.util.AppUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AudioPlayer player;
    /**
     * Whether the latest progress change came from the user.
     */
    boolean fromUser;

    SeekBarListener(AudioPlayer player) {
        this.player = player;
        fromUser = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        this.fromUser = b;
        player.currentTimeView.setText(AppUtils.formatDuration(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a user drag during playback seeks; the timer is restarted so progress updates
        // resume.
        if (player.playing && fromUser) {
            player.mediaPlayer.seekTo(seekBar.getProgress());
            player.timer.start();
        }
        player.tracking = false;
    }
}
