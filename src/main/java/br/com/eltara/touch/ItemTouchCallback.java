/*
 * Lets RecyclerView items be dragged after a long press and swiped sideways, with the drag
 * directions chosen by the layout manager. A drag step is accepted only when both holders share a
 * view type and the ItemSwapChecker allows the swap; the dragged holder is then told the source
 * and target positions if it implements OnMovedListener. During a swipe the item is moved and
 * faded by hand, and clearView puts its alpha back once the gesture ends. The selection-change and
 * swipe-completion callbacks are left empty.
 */
package br.com.eltara.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import br.com.eltara.adapters.ItemSwapChecker;
import br.com.eltara.views.OnMovedListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Asked in onMove whether two adapter positions may swap; a false answer cancels that drag
     * step.
     */
    private final ItemSwapChecker adapter;
    
    public ItemTouchCallback(final ItemSwapChecker adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        
        // onChildDraw lowers alpha while swiping, so without this reset a view that springs back
        // or gets recycled would stay faded.
        viewHolder.itemView.setAlpha(1.0f);
        
        if (viewHolder instanceof OnMovedListener) {
            OnMovedListener item = (OnMovedListener)viewHolder;
        }
    }
    
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A grid can be dragged in all four directions and swiping is off (0); any other manager
        // can be dragged only left or right and swiped toward start or end.
        if (manager instanceof GridLayoutManager) {
            return makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }
    
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
    
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
    
    @Override
    public void onChildDraw(
            Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
            boolean isCurrentlyActive
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with distance. For example, on an item 1080 px wide with dX = 540 the alpha is
            // 1 - 540/1080 = 0.5, and at 1080 it reaches 0.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The super call is skipped in this branch, so the translation has to be set here or
            // the item would not follow the finger.
            viewHolder.itemView.setTranslationX(dX);
            
        } else {
            // Drags and the idle state keep the default drawing, which applies dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
    
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items of different view types never trade places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        
        // A refusal leaves the dragged item where it is.
        if (!adapter.canSwap(viewHolder.getAdapterPosition(), target.getAdapterPosition())) {
            return false;
        }
        
        // Only holders that implement OnMovedListener are told about the move.
        if (viewHolder instanceof OnMovedListener) {
            final OnMovedListener item = (OnMovedListener)viewHolder;
            // Nothing is reordered in this class; the listener gets the from and to adapter
            // positions and handles the move.
            item.onMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        
        return true;
    }
    
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {}
    
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}
}
