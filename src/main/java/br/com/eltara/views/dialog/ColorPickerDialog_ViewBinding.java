/*
 * Connects ColorPickerDialog to its layout. It assigns the root ConstraintLayout and the
 * RecyclerView by id and wires the cancel and confirm buttons to listeners. The buttons are not
 * stored on the dialog, only here, so that unbind can detach their listeners. unbind also clears
 * both dialog fields and the target.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColorPickerDialog_ViewBinding implements Unbinder {
  private ColorPickerDialog target;

  private View cancelButtonView;
  private View confirmButtonView;

  @UiThread
  public ColorPickerDialog_ViewBinding(final ColorPickerDialog target, View source) {
    this.target = target;

    View view;
    // These fields must be set before the dialog's constructor goes on to tint the background and
    // attach the layout manager. Any missing id throws here, inside that constructor.
    target.clColorPickerDialog = Utils.findRequiredViewAsType(source, R.id.setup_color_picker_popup, "field 'clColorPickerDialog'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_color_picker, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_color_picker_bt, "method 'cancel'");
    cancelButtonView = view;
    cancelButtonView.setOnClickListener(new ColorPickerCancelListener(this, target));
    view = Utils.findRequiredView(source, R.id.confirm_color_picker_bt, "method 'confirm'");
    confirmButtonView = view;
    confirmButtonView.setOnClickListener(new ColorPickerConfirmListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickerDialog target = this.target;
    target.clColorPickerDialog = null;
    target.recyclerView = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
