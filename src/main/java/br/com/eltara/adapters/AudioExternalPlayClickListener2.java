/*
 * Debounced click handler with the same effect as AudioExternalPlayClickListener: each accepted
 * tap calls the holder's clickPlayAudio. Repeat taps that arrive before the main thread re-enables
 * the base class are dropped.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioExternalPlayClickListener2 extends DebouncingOnClickListener {
    final AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding;
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalPlayClickListener2(AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding, AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.clickPlayAudio();
    }
}
