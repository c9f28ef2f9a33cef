/*
 * Sends a click on a PreviewAudioDialog view to its onClickClose. The DebouncingOnClickListener
 * base suppresses rapid repeated clicks, and the stored binding is never read in doClick.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {

  final PreviewAudioDialog_ViewBinding binding;
  final PreviewAudioDialog dialog;

  CloseClickListener(PreviewAudioDialog_ViewBinding viewBinding,
      PreviewAudioDialog audioDialog) {
    this.binding = viewBinding;
    this.dialog = audioDialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClickClose();
  }
}
