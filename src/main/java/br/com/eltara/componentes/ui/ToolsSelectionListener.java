/*
 * Outward callbacks the toolbar raises: moves with both items, selections with the holder, and
 * clears, all by position.
 */
package br.com.eltara.componentes.ui;

import br.com.eltara.adapters.OverlayToolAdapter;

public interface ToolsSelectionListener {
    void onItemMoved(int fromPosition, ToolItem fromItem, int toPosition, ToolItem toItem);

    void onItemSelected(int position, OverlayToolAdapter.ToolItemViewHolder holder);

    void onItemCleared(int position);
}
