/*
 * Click handler for one project row that opens the adapter's rename dialog. It passes the captured
 * project together with the titleText view of the holder given at construction, so the dialog
 * works on that row's title.
 */
package br.com.eltara.adapters;

import android.view.View;

import com.talranix.eltara.core.beans.Projeto;

class ProjetoItemClickListener implements View.OnClickListener {
  final ProjetoListAdapter adapter;

  final Projeto projeto;

  final ProjetoListAdapter.RowHolder holder;

  ProjetoItemClickListener(ProjetoListAdapter adapter, Projeto projeto, ProjetoListAdapter.RowHolder holder) {
    this.adapter = adapter;
    this.projeto = projeto;
    this.holder = holder;
  }

  @Override
  public void onClick(View p1) {
    this.adapter.showRenameDialog(this.projeto, this.holder.titleText);
  }
}
