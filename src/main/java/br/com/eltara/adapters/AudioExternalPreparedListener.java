/*
 * Starts external audio once the MediaPlayer finishes preparing, then hides the row's loading
 * animation and has the adapter redraw the row.
 */
package br.com.eltara.adapters;

import android.media.MediaPlayer;
import android.view.View;

class AudioExternalPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalPreparedListener(AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // start is valid only in the prepared state, so it runs in this callback.
        mp.start();
        this.holder.ivPlayingAnimation.setVisibility(View.GONE);
        this.holder.adapter.notifyItemChanged(this.holder.position);
    }
}
