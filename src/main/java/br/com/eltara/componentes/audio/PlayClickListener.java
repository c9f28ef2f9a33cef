/*
 * Close-button handler that forwards the tap to the player's listener as onClose; a listener must
 * already be set.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final AudioPlayer player;

    PlayClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.listener.onClose();
    }
}
