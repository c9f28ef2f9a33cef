/*
 * Connects DeleteOverlayDialog to its layout. It assigns the label, delete button and image fields
 * by id and attaches listeners to the delete, close and cancel views. Those three views are kept
 * here so unbind can detach them, after which it clears the three dialog fields and the target.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeleteOverlayDialog_ViewBinding implements Unbinder {
  private DeleteOverlayDialog target;

  private View confirmButtonView;
  private View closeView;
  private View cancelView;

  @UiThread
  public DeleteOverlayDialog_ViewBinding(final DeleteOverlayDialog target, View source) {
    this.target = target;

    View view;
    // Every view here is required: a missing id or wrong type throws from Utils with the
    // description string, during the dialog's constructor.
    target.overlayIdLabel = Utils.findRequiredViewAsType(source, R.id.overlay_name_code, "field 'overlayIdLabel'", TextView.class);
    // The delete button is both a field and a click target, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.delete_btn_popup_img_overlay, "field 'btnConfirmDelete' and method 'onClickDeleteOverlay'");
    target.btnConfirmDelete = Utils.castView(view, R.id.delete_btn_popup_img_overlay, "field 'btnConfirmDelete'", Button.class);
    confirmButtonView = view;
    confirmButtonView.setOnClickListener(new DeleteOverlayConfirmListener(this, target));
    // Must be bound before showOverlay sets its alpha and Glide loads into it.
    target.imageViewOverlay = Utils.findRequiredViewAsType(source, R.id.overlay_image_del_popup, "field 'imageViewOverlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_popup_overlay, "method 'onClickClose'");
    closeView = view;
    closeView.setOnClickListener(new DeleteOverlayCloseListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel_btn_popup_img_overlay, "method 'onClickCancel'");
    cancelView = view;
    cancelView.setOnClickListener(new DeleteOverlayCancelListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteOverlayDialog target = this.target;
    target.overlayIdLabel = null;
    target.btnConfirmDelete = null;
    target.imageViewOverlay = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
