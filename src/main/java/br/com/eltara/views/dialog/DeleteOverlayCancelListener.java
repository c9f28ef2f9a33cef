/*
 * Debounced click handler that forwards a cancel tap to the delete-overlay dialog's onClickCancel.
 * ButterKnife's base class drops rapid repeat taps.
 */
package br.com.eltara.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteOverlayCancelListener extends DebouncingOnClickListener {
  final DeleteOverlayDialog_ViewBinding binding;
  final DeleteOverlayDialog dialog;

  DeleteOverlayCancelListener(DeleteOverlayDialog_ViewBinding binding, DeleteOverlayDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClickCancel();
  }
}
