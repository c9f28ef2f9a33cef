/*
 * Callbacks for swapped, selected and cleared tool items, each reporting adapter positions, plus
 * the view holder for the last two.
 */
package br.com.eltara.componentes.ui;

import br.com.eltara.adapters.OverlayToolAdapter;

public interface ToolsEventListener {
    void onItemSwapped(int fromPosition, int toPosition);

    void onItemSelected(OverlayToolAdapter.ToolItemViewHolder viewHolder, int position);

    void onItemClear(OverlayToolAdapter.ToolItemViewHolder viewHolder, int position);
}
