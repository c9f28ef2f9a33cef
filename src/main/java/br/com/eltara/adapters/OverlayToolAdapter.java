/*
 * Feeds ToolItem cells for the overlay tools to a RecyclerView. The constructor fixes the cell
 * width at 75 dp in pixels and prepares shared drawables. onCreateViewHolder pads and sizes each
 * cell, and onBindViewHolder tints, shrinks and shows the item's icon, then sets the banner and
 * the selection state. Holders report taps, long presses and moves to the current
 * ToolsEventListener, which setListener can replace, and canSwap reorders the shared item list and
 * notifies RecyclerView of the move.
 */
package br.com.eltara.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.eltara.R;
import br.com.eltara.componentes.ui.ToolItem;
import br.com.eltara.componentes.ui.ToolsEventListener;
import br.com.eltara.views.OnMovedListener;

import app.media.MediaUtils;
import app.media.BitmapDecoder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OverlayToolAdapter
        extends RecyclerView.Adapter<OverlayToolAdapter.ToolItemViewHolder>
        implements ItemSwapChecker {

    // Inflater instance
    private LayoutInflater inflater;

    private Context context;

    // Padding
    private int padding = 5;

    // Listener
    private ToolsEventListener listener;
    /**
     * itemListener keeps the listener given to the constructor and is final. setListener changes
     * only listener, which is the field the holders read.
     */
    private final ToolsEventListener itemListener;

    // Placeholder Drawable
    private Drawable placeholderDrawable;

    // Loading indicator
    private CircularProgressDrawable loadingDrawable;

    // Variables to adjust the sizes of cell and the thumbnail image
    float density = 1;
    /**
     * Cell width in pixels, computed from 75 dp in the constructor.
     */
    private int itemWidth = 1;

    // List to hold the tool items
    private List<ToolItem> items = new LinkedList<>();

    private boolean dragEnabled = false;

    /**
     * Constructor to initialize the thumbnails list and the listener variable
     */
    public OverlayToolAdapter(Context context, List<ToolItem> filters, ToolsEventListener itemListener) {
        // The inflater comes from the given context, and the same context is kept for resizing
        // icons during bind.
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Spinner drawable with a 10 px stroke and a 30 px radius, cycling through the app's two
        // theme colors and white. It is started at once, so it animates wherever it is drawn.
        this.loadingDrawable = new CircularProgressDrawable(context);
        this.loadingDrawable.setStrokeWidth(10f);
        this.loadingDrawable.setCenterRadius(30f);
        this.loadingDrawable.setColorSchemeColors(MediaUtils.getColorCompat(context, R.color.padrao), MediaUtils.getColorCompat(context, R.color.padraoDestaque), Color.WHITE);
        this.loadingDrawable.start();
        // The caller's list is stored as is, so canSwap reorders the caller's list too.
        this.items = filters;
        // Fallback image: alert_circle, resized by BitmapDecoder to 20.
        this.placeholderDrawable = BitmapDecoder.loadDrawable(context, R.drawable.alert_circle);
        this.placeholderDrawable = BitmapDecoder.resizeDrawable(context, this.placeholderDrawable, 20);
        this.density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2.0, 75 * 2.0 + 0.5 = 150.5, which truncates
        // to 150 px; at density 1.5 the result is 113.
        this.itemWidth = (int) (75 * this.density + 0.5f);
        this.itemListener = itemListener;
        this.listener = itemListener;
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows once
     * RecyclerView is notified.
     */
    public List<ToolItem> getItems() {
        return this.items;
    }

    public void setListener(ToolsEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the list reference; the caller must call a notify method for RecyclerView to
     * redraw.
     */
    public void setItems(List<ToolItem> filters) {
        this.items = filters;
    }

    /**
     * Swaps the two entries in place, announces the move and always approves it. Collections.swap
     * throws IndexOutOfBoundsException for positions outside the list.
     */
    @Override
    public boolean canSwap(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    @NonNull
    public ToolItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated without attaching and gets 5 px of padding on every side. Its width
        // is then forced to itemWidth, while its height keeps the layout value.
        View view = inflater.inflate(R.layout.tool_list_item_overlays_controller, parent, false);
        view.setPadding(padding, padding, padding, padding);
        // getLayoutParams is non-null here because inflating with a parent generates params from
        // that parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new ToolItemViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ToolItemViewHolder holder, final int position) {

        // Logs every bind at info level with the tag INFO.
        Log.i("INFO", "onBindViewHolder: " + position);

        final ToolItem item = this.items.get(position);

        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // When the item has no icon, the photo view is left unchanged.
        Drawable drawable = item.icon;

        if (drawable != null) {
            // The icon is tinted with the item's badge, shrunk through resizeDrawable to 15, and
            // the item's order value is set as the background color. Any exception in these steps
            // is swallowed, so binding still reaches the banner and selection state.
            try {
                BitmapDecoder.tintDrawable(drawable, this.items.get(position).getBadge());
                drawable = BitmapDecoder.resizeDrawable(context, drawable, 15);
                holder.photoView.setImageDrawable(drawable);

                holder.photoView.setBackgroundColor(this.items.get(position).getOrder());
            } catch (Exception ignored) {

            }
        }
        // The banner and selection are set on every bind, including when the icon is missing, so
        // they always match the current item.
        holder.setProBannerVisible(item.visible);
        holder.setSelected(item.getSelected());
    }

    /**
     * Non-static inner class, so its handlers read the adapter's current listener field.
     */
    public class ToolItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, OnMovedListener {

        ImageView photoView;

        View container;

        ImageView proBannerView;

        /**
         * Views are looked up by id, and the banner starts INVISIBLE, keeping its space, until
         * bind sets it. The holder itself handles clicks and long presses on the whole cell.
         */
        ToolItemViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.toolItemViewOverlay);
            this.photoView = itemView.findViewById(R.id.toolItemImagemOverlay);
            this.proBannerView = itemView.findViewById(R.id.toolItemProBannerOverlay);
            proBannerView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * A selected cell gets the thumbnail_image_style background; any other cell becomes
         * transparent.
         */
        public void setSelected(boolean select) {
            if (select) {
                this.container.setBackgroundResource(R.drawable.thumbnail_image_style);
            } else {
                this.container.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public void setProBannerVisible(boolean v) {
            if (v) {
                this.proBannerView.setVisibility(View.VISIBLE);
            } else {
                this.proBannerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so a setListener call also applies to cells
            // already shown. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
            // item is being removed, and it is passed on as is.
            if (OverlayToolAdapter.this.listener != null) {
                OverlayToolAdapter.this.listener.onItemSelected(this, this.getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press asks the listener to clear the item. Returning false leaves the long
            // press unconsumed, so the view can still deliver a normal click on release.
            if (OverlayToolAdapter.this.listener != null) {
                OverlayToolAdapter.this.listener.onItemClear(this, this.getAdapterPosition());
            }
            return false;
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // Passes both positions to the current listener's onItemSwapped.
            OverlayToolAdapter.this.listener.onItemSwapped(fromPosition, toPosition);
        }
    }
}
