/*
 * Debounced click handler with the same effect as AudioInternalPlayClickListener: each accepted
 * tap calls the holder's clickplayAudio. Taps that arrive before the main thread re-enables the
 * base class are ignored.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioInternalPlayClickListener2 extends DebouncingOnClickListener {
    final AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding;
    final AudioInternalAdapter.AudioLocalViewHolder holder;

    AudioInternalPlayClickListener2(AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding, AudioInternalAdapter.AudioLocalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.clickplayAudio();
    }
}
