/*
 * Connects one color-grid item to its view holder. The constructor finds the swatch image by id
 * ivColorItem, stores it as mPhotoImageView, attaches a click listener to it, and finds the
 * check-mark image. unbind clears both holder fields, detaches the listener and drops the holder
 * reference.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColorPickerDialog$ColorPickAdapter$ColorPickerViewHolder_ViewBinding implements Unbinder {
  private ColorPickerDialog.ColorPickAdapter.ColorPickerViewHolder target;

  private View colorView;

  @UiThread
  public ColorPickerDialog$ColorPickAdapter$ColorPickerViewHolder_ViewBinding(final ColorPickerDialog.ColorPickAdapter.ColorPickerViewHolder target, View source) {
    this.target = target;

    View view;
    // One view serves as both the swatch field and the click target, so a single lookup feeds the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.ivColorItem, "field 'mPhotoImageView' and method 'colorChooser'");
    target.mPhotoImageView = Utils.castView(view, R.id.ivColorItem, "field 'mPhotoImageView'", ImageView.class);
    colorView = view;
    colorView.setOnClickListener(new ColorPickerViewHolderListener(this, target));
    target.imageViewCheck = Utils.findRequiredViewAsType(source, R.id.color_selection_indication, "field 'imageViewCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickerDialog.ColorPickAdapter.ColorPickerViewHolder target = this.target;
    target.mPhotoImageView = null;
    target.imageViewCheck = null;

    colorView.setOnClickListener(null);
    colorView = null;

    this.target = null;
  }
}
