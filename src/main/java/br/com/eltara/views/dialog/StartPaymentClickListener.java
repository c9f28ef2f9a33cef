/*
 * Sends a click on a PreviewAudioDialog view to startPaymentActivity. The debouncing base
 * suppresses rapid repeated clicks, and doClick uses only the dialog, not the stored binding.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StartPaymentClickListener extends DebouncingOnClickListener {
  final PreviewAudioDialog_ViewBinding binding;
  final PreviewAudioDialog dialog;

  StartPaymentClickListener(PreviewAudioDialog_ViewBinding binding,
      PreviewAudioDialog audioDialog) {
    this.binding = binding;
    this.dialog = audioDialog;
  }

  @Override
  public void doClick(View view) {
    dialog.startPaymentActivity();
  }
}
