/*
 * Remove-button handler that clears the player's audio, resetting its controls and notifying
 * onRemove when something was loaded.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final AudioPlayer player;

    ClearClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.clear();
    }
}
