/*
 * Stop-button handler that stops only while audio is loaded and playback has started since the
 * last prepare.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class StopClickListener implements View.OnClickListener {

    final AudioPlayer player;

    StopClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.audio != null && !player.needsPrepare) {
            player.stop();
        }
    }
}
