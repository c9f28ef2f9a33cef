/*
 * Debounced click handler that sends each accepted tap on its bound view to the holder's
 * clickPlayAudio. The base class drops repeat taps that arrive before the main thread re-enables
 * clicks.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioExternalPlayClickListener extends DebouncingOnClickListener {
    final AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding;
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalPlayClickListener(AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding, AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.clickPlayAudio();
    }
}
