/*
 * When the MediaPlayer reports an error for an external audio row, shows a load-error toast, hides
 * the row's playing animation and asks the adapter to redraw that row.
 */
package br.com.eltara.adapters;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import br.com.eltara.R;

class AudioExternalErrorListener implements MediaPlayer.OnErrorListener {
    final AudioExternalAdapter.AudioExternalViewHolder holder;

    AudioExternalErrorListener(AudioExternalAdapter.AudioExternalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this.holder.itemView.getContext(), R.string.error_load_content, Toast.LENGTH_SHORT).show();
        this.holder.ivPlayingAnimation.setVisibility(View.GONE);
        this.holder.adapter.notifyItemChanged(this.holder.position);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener, if one is set.
        return false;
    }
}
