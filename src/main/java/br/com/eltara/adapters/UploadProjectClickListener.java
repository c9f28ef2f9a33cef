/*
 * Forwards taps on a gallery row's upload control to the holder's onClickUploadProject. Because it
 * extends Butterknife's DebouncingOnClickListener, the work goes in doClick, and rapid repeat taps
 * are filtered out.
 */
package br.com.eltara.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UploadProjectClickListener extends DebouncingOnClickListener {
  final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding;

  final GaleriaProjetosAdapter.GaleriaViewHolder holder;

  UploadProjectClickListener(GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding,
      GaleriaProjetosAdapter.GaleriaViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View p1) {
    holder.onClickUploadProject();
  }
}
