/*
 * Sends a click on its bound view to the activity's carregarProjeto, and the butterknife base
 * class drops repeated clicks that come in quick succession.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click that runs ForTestsActivity.carregarProjeto.
 */
class ForTestsLoadClickListener extends DebouncingOnClickListener {
    final ForTestsActivity_ViewBinding binding;
    final ForTestsActivity activity;

    ForTestsLoadClickListener(ForTestsActivity_ViewBinding binding, ForTestsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class calls this only for clicks that pass its debounce check.
     */
    @Override
    public void doClick(View p) {
        this.activity.carregarProjeto();
    }
}
