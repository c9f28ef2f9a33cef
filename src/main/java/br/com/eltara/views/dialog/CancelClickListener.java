/*
 * Passes a click on to the preview dialog's onClickCancel handler, using ButterKnife's debouncing
 * base class so that quick repeated taps are dropped.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final PreviewOverlayDialog_ViewBinding binding;

  final PreviewOverlayDialog dialog;

  CancelClickListener(PreviewOverlayDialog_ViewBinding binding, PreviewOverlayDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClickCancel();
  }
}
