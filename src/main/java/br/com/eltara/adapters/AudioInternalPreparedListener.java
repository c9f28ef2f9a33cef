/*
 * After the MediaPlayer finishes preparing local audio, starts playback, hides the row's loading
 * animation and asks the adapter to redraw the row at holder.position.
 */
package br.com.eltara.adapters;

import android.media.MediaPlayer;
import android.view.View;

class AudioInternalPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioInternalAdapter.AudioLocalViewHolder holder;

    AudioInternalPreparedListener(AudioInternalAdapter.AudioLocalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        holder.ivPlayingAnimation.setVisibility(View.GONE);
        holder.adapter.notifyItemChanged(holder.position);
    }
}
