/*
 * Shows an array of color strings as tinted swatches. Tapping a swatch parses its string and sets
 * it as the text color of the edit_text_overlay view in the hosting activity. The string is then
 * passed to ColorSelectListener.
 */
package br.com.eltara.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eltara.R;

public class SampleColorAdapter extends RecyclerView.Adapter<SampleColorAdapter.ColorViewHolder> {


    /**
     * Color strings in any form Color.parseColor accepts, such as "#FF0000" or "#80FF0000", with
     * one cell per entry.
     */
    private String[] colors;
    private ColorSelectListener colorListener;
    private Context context;


    public SampleColorAdapter(String[] colors, ColorSelectListener colorListener) {
        this.colors = colors;
        this.colorListener = colorListener;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // parseColor throws IllegalArgumentException for an unrecognized string, so every entry
        // must be valid before it is bound.
        holder.colorImage.setColorFilter(Color.parseColor(colors[position]));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured from the parent when holders are created. onClick relies on it
        // being set and on it being an Activity.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sample_color_item_view, parent, false);

        return new ColorViewHolder(view);
    }


    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView colorImage;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorImage = itemView.findViewById(R.id.SampleColorImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the item is gone or its layout is pending, so the tap is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                String color = colors[position];

                // The text view is looked up in the activity's whole layout, not in the row, and
                // the cast fails if the context is not an Activity.
                TextView editText = ((Activity) context).findViewById(R.id.edit_text_overlay);

                editText.setTextColor(Color.parseColor(color));

                // The listener is told only after the text color has changed.
                colorListener.onColorSelected(color);
            }
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(String color);
    }

}
