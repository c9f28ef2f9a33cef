/*
 * Config-button handler that forwards the tap to the player's listener as onConfig, and does
 * nothing when no listener is set.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class ConfigClickListener implements View.OnClickListener {

    final AudioPlayer player;

    ConfigClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if(player.listener != null){
            player.listener.onConfig();
        }
    }
}
