/*
 * Resets a row's audio controls once external audio playback ends: the play icon comes back, the
 * adapter's shared playing flag clears, the row is redrawn and the shared player is reset.
 */
package br.com.eltara.adapters;

import android.media.MediaPlayer;

import br.com.eltara.R;

class AudioExternalCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalCompletionListener(AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.holder.btnPlayAudio.setImageResource(R.drawable.ic_play);
        AudioExternalAdapter adapter = this.holder.adapter;
        adapter.isPlaying = false;
        this.holder.adapter.notifyItemChanged(this.holder.position);
        // reset puts the MediaPlayer back in its idle state, so it can take a new data source for
        // the next playback.
        this.holder.adapter.mediaPlayer.reset();
    }
}
