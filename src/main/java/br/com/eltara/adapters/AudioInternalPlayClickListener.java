/*
 * Debounced click handler that calls the local audio holder's clickplayAudio for each accepted
 * tap. The base class drops repeat taps that arrive before the main thread re-enables clicks.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioInternalPlayClickListener extends DebouncingOnClickListener {
    final AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding;
    final AudioInternalAdapter.AudioLocalViewHolder holder;

    AudioInternalPlayClickListener(AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding, AudioInternalAdapter.AudioLocalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.clickplayAudio();
    }
}
