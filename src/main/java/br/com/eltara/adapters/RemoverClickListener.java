/*
 * Debounced Butter Knife click binding that forwards its view's click to the view holder's
 * onClickRemover(), where the actual work is done.
 */
package br.com.eltara.adapters;

import android.view.View;

class RemoverClickListener extends butterknife.internal.DebouncingOnClickListener {

    final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding;
    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    RemoverClickListener(final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding, final GaleriaProjetosAdapter.GaleriaViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onClickRemover();
    }
}
