/*
 * Debounced Butter Knife click binding that forwards its view's click to the view holder's
 * onClickTitulo(), where the actual work is done.
 */
package br.com.eltara.adapters;

import android.view.View;

class TituloClickListener extends butterknife.internal.DebouncingOnClickListener {

    final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding;
    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    TituloClickListener(final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding, final GaleriaProjetosAdapter.GaleriaViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onClickTitulo();
    }
}
