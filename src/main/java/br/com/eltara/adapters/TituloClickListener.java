package br.com.eltara.adapters;

import android.view.View;

/**
 * ButterKnife click binding for the title view. It forwards straight to the view holder.
 */
class TituloClickListener extends butterknife.a.b_2 {

    final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding;
    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    TituloClickListener(final GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding binding, final GaleriaProjetosAdapter.GaleriaViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void a(View view) {
        holder.onClickTitulo();
    }
}
