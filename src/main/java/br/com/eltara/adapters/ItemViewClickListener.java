/*
 * Debounced Butter Knife click binding that forwards its view's click to the view holder's
 * onClickItemView(), where the actual work is done.
 */
package br.com.eltara.adapters;

import android.view.View;

class ItemViewClickListener extends butterknife.internal.DebouncingOnClickListener {

    final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding;
    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    ItemViewClickListener(final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding self, final GaleriaProjetosAdapter.GaleriaViewHolder viewHolder) {
        this.binding = self;
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view) {
        holder.onClickItemView();
    }
}
