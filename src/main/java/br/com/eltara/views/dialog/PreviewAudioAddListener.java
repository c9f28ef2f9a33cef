/*
 * Debounced click handler that forwards an add tap to the audio preview dialog's onClickAddAudio.
 * ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreviewAudioAddListener extends DebouncingOnClickListener {
  final PreviewAudioDialog_ViewBinding binding;
  final PreviewAudioDialog dialog;

  PreviewAudioAddListener(PreviewAudioDialog_ViewBinding binding, PreviewAudioDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClickAddAudio();
  }
}
