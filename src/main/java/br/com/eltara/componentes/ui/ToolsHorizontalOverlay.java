/*
 * A horizontal toolbar view that lists ToolItems in a RecyclerView, tracks one current item, and
 * relays adapter events to an external ToolsSelectionListener. Each constructor works out 5dp
 * spacing and a 50dp item size from screen density, then calls setup, where XML attributes may
 * override both. The adapter is given this view as its ToolsEventListener. This view updates
 * selection flags first and then passes positions and items on to the registered listener, if
 * there is one. The current item is shared state: onItemSelected writes it, removeItemAtual reads
 * it, and setItemAtual replaces it.
 */
package br.com.eltara.componentes.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.eltara.R;
import br.com.eltara.adapters.OverlayToolAdapter;

import com.talranix.eltara.core.beans.Overlay;

import java.util.LinkedList;
import java.util.List;

public class ToolsHorizontalOverlay extends LinearLayout implements ToolsEventListener {

    private ToolsSelectionListener listener;
    /**
     * The item selected last. It is null until the first selection and again after removeItemAtual
     * or setItemAtual(null).
     */
    private ToolItem itemAtual;
    /**
     * Screen density factor used to turn dp values into pixels.
     */
    final float density;
    private final boolean dragEnabled = false;
    private boolean extraButtonVisible = false;
    /**
     * Read only in onItemSelected, where it decides whether a tap on the current item also
     * refreshes that row; the listener is notified either way.
     */
    private boolean reselectable = false;
    private ItemTouchHelper touchHelper;
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Defaults to 5dp in pixels. An XML thoItemSpacing value replaces it as a raw integer, not as
     * a dimension.
     */
    private int itemSpacing;
    /**
     * Defaults to 50dp, e.g. at density 1.5 this gives (int)(75 + 0.5) = 75 pixels. An XML
     * thoItemSize value replaces it as a pixel dimension.
     */
    private int itemSize;
    private OverlayToolAdapter adapter;
    private ImageButton extraButton;
    /**
     * Set only by the five-argument constructor or setOverlayTypeEnum; otherwise it stays null.
     */
    private Overlay.OverlayType overlayType;

    public ToolsHorizontalOverlay(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds to the nearest pixel, e.g. density 2.0 gives
        // (int)(10.5) = 10.
        itemSpacing = (int) ((5 * density) + 0.5f);
        itemSize = (int) ((50 * density) + 0.5f);
        setup(context, null);
    }

    public ToolsHorizontalOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
        itemSpacing = (int) ((5 * density) + 0.5f);
        itemSize = (int) ((50 * density) + 0.5f);
        setup(context, attrs);
    }

    public ToolsHorizontalOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getContext().getResources().getDisplayMetrics().density;
        itemSpacing = (int) ((5 * density) + 0.5f);
        itemSize = (int) ((50 * density) + 0.5f);
        setup(context, attrs);
    }

    public ToolsHorizontalOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, Overlay.OverlayType overlayType) {
        super(context, attrs, defStyleAttr, defStyleRes);
        density = getContext().getResources().getDisplayMetrics().density;
        itemSpacing = (int) ((5 * density) + 0.5f);
        itemSize = (int) ((50 * density) + 0.5f);
        setup(context, attrs);
        // Assigned after setup returns, so setup never sees the overlay type.
        this.overlayType = overlayType;
    }

    /**
     * Inflates the layout into this view, applies any XML attributes, builds the adapter and
     * attaches the touch helper. Most public methods depend on the adapter and recyclerView
     * created here.
     */
    private void setup(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(HORIZONTAL);
        inflater.inflate(R.layout.tools_horizontal_overlay, this);
        this.extraButton = findViewById(R.id.btExtraButton);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolsHorizontalOverlay, 0, 0);
            try {
                this.extraButtonVisible = a.getBoolean(R.styleable.ToolsHorizontalOverlay_thoExtraButtonVisible, true);
                this.reselectable = a.getBoolean(R.styleable.ToolsHorizontalOverlay_thoReselectable, false);
                this.itemSpacing = a.getInteger(R.styleable.ToolsHorizontalOverlay_thoItemSpacing, this.itemSpacing);
                this.itemSize = a.getDimensionPixelSize(R.styleable.ToolsHorizontalOverlay_thoItemSize, this.itemSize);
            } finally {
                // Recycling inside finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }
        // reverseLayout is true, so items are laid out starting from the end of the row.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, true);
        recyclerView = findViewById(R.id.toolsHorizontalOverlay);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter starts with an empty list and is handed this view both in its constructor
        // and as its listener.
        adapter = new OverlayToolAdapter(getContext(), new LinkedList<>(), this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // With no attributes, extraButtonVisible keeps its false default and the button is
        // removed. With attributes, the default becomes true.
        if (!extraButtonVisible) {
            ((RelativeLayout) extraButton.getParent()).removeView(extraButton);
        }

        br.com.eltara.touch.ItemTouchCallback itemTouchCallback = new br.com.eltara.touch.ItemTouchCallback(adapter);
        // The ItemTouchHelper drives touch gestures on the list through a callback built around
        // the same adapter.
        touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);


    }


    /**
     * Replaces the list and scrolls to the last item; an empty list does not scroll.
     */
    public void setToolItems(final List<ToolItem> toolItems) {
        adapter.setItems(toolItems);
        adapter.notifyDataSetChanged();
        if (!toolItems.isEmpty()) {
            recyclerView.smoothScrollToPosition(toolItems.size() - 1);
        }
    }

    /**
     * Removes the first list element equal to the current item; since ToolItem keeps Object
     * equality, that means the same instance. It then clears the selection, which redraws the
     * list.
     */
    public void removeItemAtual() {
        adapter.getItems().remove(getItemAtual());
        setItemAtual(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        // Only looks up the items at both positions and passes them on; nothing is moved here.
        // Positions outside the list throw from get.
        ToolItem start = adapter.getItems().get(fromPosition);
        ToolItem end = adapter.getItems().get(toPosition);

        if (listener != null) {
            listener.onItemMoved(fromPosition, start, toPosition, end);
        }
    }

    @Override
    public void onItemSelected(OverlayToolAdapter.ToolItemViewHolder viewHolder, int position) {
        // Example: item 2 is current and item 4 is tapped, so item 2 is unflagged and refreshed,
        // and item 4 is flagged and becomes current. If item 2 is tapped again with reselectable
        // false, row 2 is refreshed and the listener still fires. With no current item, indexOf
        // returns -1 and neither branch deselects anything.
        ToolItem current = adapter.getItems().get(position);
        int previousIndex = adapter.getItems().indexOf(itemAtual);
        if (previousIndex == position && !reselectable) {
            adapter.notifyItemChanged(previousIndex);
        } else if (itemAtual != null && previousIndex != position) {
            itemAtual.setSelected(false);
            adapter.notifyItemChanged(previousIndex);
        }
        current.setSelected(true);
        // Flags both the model item and the holder bound to the tapped row.
        viewHolder.setSelected(true);
        itemAtual = current;
        if (listener != null) listener.onItemSelected(position, viewHolder);
    }

    @Override
    public void onItemClear(OverlayToolAdapter.ToolItemViewHolder viewHolder, int position) {
        if (listener != null) listener.onItemCleared(position);
    }



    public OverlayToolAdapter getAdapter() {
        return adapter;
    }

    public ToolItem getItemAtual() {
        return itemAtual;
    }

    public RecyclerView getListaRecycleView() {
        return recyclerView;
    }

    public Overlay.OverlayType getOverlayTypeEnum() {
        return overlayType;
    }
    public List<ToolItem> getmToolItens() {
        return adapter.getItems();
    }

    /**
     * Replaces the current item without changing any item's selected flag, then redraws every row.
     */
    public void setItemAtual(@Nullable ToolItem itemAtual) {
        this.itemAtual = itemAtual;
        adapter.notifyDataSetChanged();
    }

    public void setListener(ToolsSelectionListener listener) {
        this.listener = listener;
    }

    public void setOverlayTypeEnum(Overlay.OverlayType overlayType) {
        this.overlayType = overlayType;
    }
}
