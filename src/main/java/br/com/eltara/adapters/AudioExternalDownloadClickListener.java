/*
 * Debounced click handler that passes each accepted tap on its bound view to the external audio
 * holder's downloadOrAddAudio.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioExternalDownloadClickListener extends DebouncingOnClickListener {
    final AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding;
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalDownloadClickListener(AudioExternalAdapter$AudioExternalViewHolder_ViewBinding binding, AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        // The ButterKnife debouncing base drops repeat clicks that arrive before the main thread
        // re-enables it, so a double tap makes one call.
        holder.downloadOrAddAudio();
    }
}
