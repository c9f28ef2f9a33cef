/*
 * Debounced click handler that toggles playback through the audio preview dialog's
 * playOrPauseAudio. ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreviewAudioPlayPauseListener extends DebouncingOnClickListener {
  final PreviewAudioDialog_ViewBinding binding;
  final PreviewAudioDialog dialog;

  PreviewAudioPlayPauseListener(PreviewAudioDialog_ViewBinding binding, PreviewAudioDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.playOrPauseAudio();
  }
}
