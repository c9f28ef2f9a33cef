/*
 * Debounced click handler that forwards a close tap to the delete-overlay dialog's onClickClose.
 * ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteOverlayCloseListener extends DebouncingOnClickListener {
  final DeleteOverlayDialog_ViewBinding binding;
  final DeleteOverlayDialog dialog;

  DeleteOverlayCloseListener(DeleteOverlayDialog_ViewBinding binding, DeleteOverlayDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClickClose();
  }
}
