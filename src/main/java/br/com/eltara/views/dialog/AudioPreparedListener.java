/*
 * Runs once the dialog's MediaPlayer has finished preparing. It unlocks the player controls, sizes
 * the seek bar and total-time label to the track, starts playback and begins the dialog's progress
 * updates.
 */
package br.com.eltara.views.dialog;

import android.media.MediaPlayer;
import android.os.Handler;

import br.com.eltara.GlideWith;
import br.com.eltara.R;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
  final PreviewAudioDialog dialog;

  AudioPreparedListener(PreviewAudioDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    // The controls are enabled only here, because seeking or starting a MediaPlayer that is not
    // yet prepared puts it in an illegal state.
    dialog.ivAudioPlayerPlay.setEnabled(true);
    dialog.ivAudioPlayerPause.setEnabled(true);
    dialog.rvAudioPlayerContainer.setEnabled(true);
    dialog.rvAudioPlayerContainer.setClickable(true);
    dialog.seekBar.setEnabled(true);
    dialog.seekBar.setClickable(true);

    dialog.handler = new Handler();
    // Seek bar units are milliseconds, so progress values can go straight to seekTo. For example,
    // a 90000 ms track gives a max of 90000.
    dialog.seekBar.setMax(mediaPlayer.getDuration());
    dialog.tvTempoTotal.setText(dialog.formatTime(dialog.mediaPlayer.getDuration()));

    dialog.mediaPlayer.start();
    GlideWith.with(dialog.getContext())
        .load(R.drawable.pause)
        .into(dialog.ivAudioPlayerPlay);
    dialog.updateProgress();
  }
}
