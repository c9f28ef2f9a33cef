/*
 * Seeks the dialog's player while the user drags the seek bar and refreshes the current-time
 * label. Touch start and stop are ignored.
 */
package br.com.eltara.views.dialog;

import android.widget.SeekBar;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PreviewAudioDialog dialog;

  AudioSeekListener(PreviewAudioDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Programmatic setProgress calls arrive with fromUser false, so they never trigger a seek.
    if (fromUser) {
      dialog.mediaPlayer.seekTo(progress);

      dialog.tvTempoAtual.setText(dialog.formatTime(dialog.mediaPlayer.getCurrentPosition()));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
