/*
 * Shows a full-screen dialog with a four-column grid of fixed hex colors and reports the chosen
 * color to a ColorSelectListener. The adapter owns the selection: tapping an item stores its
 * position in selectedPosition and redraws every item, so only the matching one shows the check
 * mark. confirm reads colors[selectedPosition] and hands that string to the listener, while cancel
 * only dismisses. selectedPosition starts at 0, since only colorChooser ever assigns it.
 */
package br.com.eltara.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.eltara.R;

import butterknife.ButterKnife;

public class ColorPickerDialog extends Dialog {
  ColorSelectListener colorListener;
  ColorPickAdapter colorAdapter;
  ConstraintLayout clColorPickerDialog;
  RecyclerView recyclerView;

  public ColorPickerDialog(Activity activity, ColorSelectListener colorListener) {
    super(activity);
    this.colorListener = colorListener;
    setContentView(R.layout.setup_color_picker_popup);
    ButterKnife.bind(this);
    // Stretches the window to the full screen in both directions. The call comes after
    // setContentView has given the window its content.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    ButterKnife.bind(this);

    // Tints the root layout's background drawable with almost_white. SRC_ATOP keeps the drawable's
    // shape and alpha and replaces only its color.
    clColorPickerDialog.getBackground()
        .setColorFilter(ContextCompat.getColor(getContext(), R.color.almost_white),
            PorterDuff.Mode.SRC_ATOP);

    // Four columns laid out vertically. The 50 colors fill 13 rows, and the last row holds 2
    // items.
    RecyclerView.LayoutManager layoutManager =
        new GridLayoutManager(getContext(), 4);
    ((GridLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    colorAdapter = new ColorPickAdapter();
    recyclerView.setAdapter(colorAdapter);
  }

  @Override public void cancel() {
    dismiss();
  }

  public void confirm() {
    // If the user never tapped an item, position 0 is what gets reported.
    colorListener.onColorSelected(colorAdapter.colors[colorAdapter.selectedPosition]);
  }

  public interface ColorSelectListener {
    /**
     * Called with the selected color when the user confirms.
     */
    void onColorSelected(String color);
  }

  class ColorPickAdapter extends RecyclerView.Adapter<ColorPickAdapter.ColorPickerViewHolder> {
    /**
     * Fifty entries made of one 10-color sequence repeated five times, so equal colors appear at
     * several positions. Selection is tracked by position, not by value.
     */
    public String[] colors = new String[] {
        "#f8e71c", "#12ff17", "#e72e4c", "#12fdff", "#e029ff", "#f8721c", "#1290ff", "#fe25ff",
        "#f7ff25", "#ffa129", "#f8e71c", "#12ff17", "#e72e4c", "#12fdff", "#e029ff", "#f8721c",
        "#1290ff", "#fe25ff", "#f7ff25", "#ffa129", "#f8e71c", "#12ff17", "#e72e4c", "#12fdff",
        "#e029ff", "#f8721c", "#1290ff", "#fe25ff", "#f7ff25", "#ffa129", "#f8e71c", "#12ff17",
        "#e72e4c", "#12fdff", "#e029ff", "#f8721c", "#1290ff", "#fe25ff", "#f7ff25", "#ffa129",
        "#f8e71c", "#12ff17", "#e72e4c", "#12fdff", "#e029ff", "#f8721c", "#1290ff", "#fe25ff",
        "#f7ff25", "#ffa129",
    };

    public int selectedPosition;
    public String selectedColor;

    @Override public void onBindViewHolder(ColorPickerViewHolder holder, int position) {
      holder.bindColor(position);
    }

    @Override public int getItemCount() {
      return colors.length;
    }

    @NonNull @Override public ColorPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int i) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      return new ColorPickerViewHolder(layoutInflater.inflate(R.layout.color_item, parent, false));
    }

    public class ColorPickerViewHolder extends RecyclerView.ViewHolder {
      ImageView mPhotoImageView;
      ImageView imageViewCheck;
      /**
       * The adapter position this holder last bound. colorChooser needs it because a RecyclerView
       * reuses holders for different positions.
       */
      int position;

      public ColorPickerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }

      public void bindColor(int pos) {
        selectedColor = colors[pos];

        mPhotoImageView.setColorFilter(Color.parseColor(selectedColor));
        position = pos;
        // Only the holder whose position equals selectedPosition shows the check. All other
        // holders use GONE, which also removes the check from layout.
        if (selectedPosition != pos) {
          imageViewCheck.setVisibility(View.GONE);
        } else {
          imageViewCheck.setVisibility(View.VISIBLE);
        }
      }

      public void colorChooser() {
        selectedPosition = position;
        // Rebinding every item clears the old check as well as drawing the new one. Updating only
        // the tapped item would leave two checks visible.
        ColorPickAdapter.this.notifyDataSetChanged();
      }
    }
  }
}
