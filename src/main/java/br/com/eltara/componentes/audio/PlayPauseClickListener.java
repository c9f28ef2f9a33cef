/*
 * Toggles the player, pausing when it is playing and otherwise playing from the seek bar position.
 * Taps are ignored while no audio is loaded.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final AudioPlayer player;

    PlayPauseClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.audio != null) {
            if (player.playing) {
                player.pause();
            } else {
                player.play();
            }
        }
    }
}
