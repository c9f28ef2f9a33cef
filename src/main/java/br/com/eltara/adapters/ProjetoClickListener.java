/*
 * Click handler tied to a single project: a tap asks the ProjetoListAdapter to show the remove
 * dialog for the project captured at construction.
 */
package br.com.eltara.adapters;

import android.view.View;

import com.talranix.eltara.core.beans.Projeto;

class ProjetoClickListener implements View.OnClickListener {
  final ProjetoListAdapter adapter;

  final Projeto projeto;

  ProjetoClickListener(ProjetoListAdapter adapter, Projeto projeto) {
    this.adapter = adapter;
    this.projeto = projeto;
  }

  @Override
  public void onClick(View p1) {
    this.adapter.showRemoveDialog(this.projeto);
  }
}
