/*
 * Debounced click handler that passes the clicked view, cast to ImageView, to the local audio
 * holder's downloadOrAddAudio.
 */
package br.com.eltara.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class AudioInternalDownloadClickListener extends DebouncingOnClickListener {
    final AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding;
    final AudioInternalAdapter.AudioLocalViewHolder holder;

    AudioInternalDownloadClickListener(AudioInternalAdapter$AudioLocalViewHolder_ViewBinding binding, AudioInternalAdapter.AudioLocalViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        // castParam checks the view's type and throws IllegalStateException naming doClick and
        // downloadOrAddAudio if it is not an ImageView. The debouncing base drops fast repeat
        // taps.
        holder.downloadOrAddAudio(Utils.castParam(view, "doClick", 0, "downloadOrAddAudio", 0, ImageView.class));
    }
}
