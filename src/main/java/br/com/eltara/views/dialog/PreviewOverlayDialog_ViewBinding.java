/*
 * Binds the overlay preview dialog's views and click handlers from an inflated layout, then undoes
 * that binding in unbind. The constructor looks up each required view in source, stores it on the
 * dialog's fields and attaches a listener to the four clickable views. unbind nulls those fields
 * and detaches the listeners. target doubles as the bound flag: it is non-null from construction
 * until the first unbind.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewOverlayDialog_ViewBinding implements Unbinder {
  private PreviewOverlayDialog target;

  /**
   * The clickable views are kept here, not only on the dialog, so that unbind can detach their
   * listeners. The upgrade and close views have no dialog field at all.
   */
  private View confirmAddOverlayView;

  private View cancelAddOverlayView;

  private View upgradePlanView;

  private View closePopupView;

  @UiThread
  public PreviewOverlayDialog_ViewBinding(final PreviewOverlayDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing or
    // the view has another type. The layout must therefore contain every one of these ids.
    target.progressDownloadOverlay = Utils.findRequiredViewAsType(source, R.id.progressPreviewVideo, "field 'progressDownloadOverlay'", ProgressBar.class);
    target.loadingPreview = Utils.findRequiredViewAsType(source, R.id.loadingPreview, "field 'loadingPreview'", ProgressBar.class);
    target.txtTipsOverlayPopup = Utils.findRequiredViewAsType(source, R.id.tips_overlay_preview_popup, "field 'txtTipsOverlayPopup'", TextView.class);
    target.txtPreviewHeader = Utils.findRequiredViewAsType(source, R.id.title_popup_overlay_preview, "field 'txtPreviewHeader'", TextView.class);
    target.txtPreviewLimitedHeader = Utils.findRequiredViewAsType(source, R.id.title_popup_overlay_when_needs_upgrade, "field 'txtPreviewLimitedHeader'", TextView.class);
    // Button views are looked up once as a plain View, so the same reference can be cast into the
    // dialog's field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.confirm_add_overlay, "field 'btnConfirmAddOvl' and method 'onClickAddOverlay'");
    target.btnConfirmAddOvl = Utils.castView(view, R.id.confirm_add_overlay, "field 'btnConfirmAddOvl'", Button.class);
    confirmAddOverlayView = view;
    view.setOnClickListener(new AddOverlayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel_add_overlay, "field 'btnCancelAddOvl' and method 'onClickCancel'");
    target.btnCancelAddOvl = Utils.castView(view, R.id.cancel_add_overlay, "field 'btnCancelAddOvl'", Button.class);
    cancelAddOverlayView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    target.projectImageContainer = Utils.findRequiredViewAsType(source, R.id.image_project_container, "field 'projectImageContainer'", ImageView.class);
    target.imageViewOverlay = Utils.findRequiredViewAsType(source, R.id.overlay_image_popup, "field 'imageViewOverlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upgradeplan_btn_menu, "method 'startPaymentActivity'");
    upgradePlanView = view;
    view.setOnClickListener(new PaymentClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.close_popup_overlay_preview, "method 'onClickClose'");
    closePopupView = view;
    view.setOnClickListener(new CloseClickListener2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewOverlayDialog target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressDownloadOverlay = null;
    target.loadingPreview = null;
    target.txtTipsOverlayPopup = null;
    target.txtPreviewHeader = null;
    target.txtPreviewLimitedHeader = null;
    target.btnConfirmAddOvl = null;
    target.btnCancelAddOvl = null;
    target.projectImageContainer = null;
    target.imageViewOverlay = null;

    // Each listener is cleared before its view reference is dropped, so no click handler still
    // points at the unbound dialog.
    confirmAddOverlayView.setOnClickListener(null);
    confirmAddOverlayView = null;
    cancelAddOverlayView.setOnClickListener(null);
    cancelAddOverlayView = null;
    upgradePlanView.setOnClickListener(null);
    upgradePlanView = null;
    closePopupView.setOnClickListener(null);
    closePopupView = null;
  }
}
