/*
 * When local audio playback ends, puts the play icon back on the row's button. It also resets the
 * adapter's shared MediaPlayer to idle, so the player can accept a new data source.
 */
package br.com.eltara.adapters;

import android.media.MediaPlayer;

import br.com.eltara.R;

class AudioInternalCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioInternalAdapter.AudioLocalViewHolder holder;

    AudioInternalCompletionListener(AudioInternalAdapter.AudioLocalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.holder.btnPlayAudio.setImageResource(R.drawable.ic_play);
        this.holder.adapter.mediaPlayer.reset();
    }
}
