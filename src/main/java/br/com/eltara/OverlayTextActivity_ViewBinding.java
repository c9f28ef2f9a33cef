/*
 * Binds OverlayTextActivity's views and click handlers to the inflated layout; ButterKnife.bind in
 * the activity's onCreate constructs it. The constructor looks up each required view by id, casts
 * it into the matching activity field, wires four click listener objects and loads the stickerBM
 * drawable. The views that receive listeners are kept in fields so unbind can detach the listeners
 * later. unbind nulls the activity's view fields and listener views, and it can succeed only once
 * per binding.
 */
package br.com.eltara;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.eltara.componentes.ui.ToolsHorizontalOverlay;
import br.com.eltara.views.OverlayHolderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OverlayTextActivity_ViewBinding implements Unbinder {
  private OverlayTextActivity target;

  /**
   * Views that received click listeners are kept here only so unbind can remove them.
   */
  private View viewAddFirstText;

  private View viewBack;

  private View viewDelete;

  private View viewAddText;

  @UiThread
  public OverlayTextActivity_ViewBinding(final OverlayTextActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error ButterKnife raises when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.add_first_text_btn_container, "field 'layoutAddFirstOverlay' and method 'onAddText'");
    target.layoutAddFirstOverlay = Utils.castView(view, R.id.add_first_text_btn_container, "field 'layoutAddFirstOverlay'", LinearLayout.class);
    viewAddFirstText = view;
    // The add-first container is both a field on the activity and a click target, so it is stored
    // in viewAddFirstText as well.
    view.setOnClickListener(new AddFirstTextClickListener(this, target));
    target.overlayHolderView = Utils.findRequiredViewAsType(source, R.id.imageTextHolderView, "field 'overlayHolderView'", OverlayHolderView.class);
    target.overlayItensTools = Utils.findRequiredViewAsType(source, R.id.text_items, "field 'overlayItensTools'", ToolsHorizontalOverlay.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.text_opacity_spinner_control, "field 'seekBar'", SeekBar.class);
    target.layoutSpinner = Utils.findRequiredViewAsType(source, R.id.text_opacity_components, "field 'layoutSpinner'", RelativeLayout.class);
    target.layoutAddDelete = Utils.findRequiredViewAsType(source, R.id.text_add_delete_btns, "field 'layoutAddDelete'", RelativeLayout.class);
    target.imageBackgroundText = Utils.findRequiredViewAsType(source, R.id.imageBackgroundText, "field 'imageBackgroundText'", ImageView.class);
    target.projectHolderText = Utils.findRequiredViewAsType(source, R.id.project_holder_text, "field 'projectHolderText'", RelativeLayout.class);
    target.opacityLabel = Utils.findRequiredViewAsType(source, R.id.text_opacity_label, "field 'opacityLabel'", TextView.class);
    target.opacityMinusBtn = Utils.findRequiredViewAsType(source, R.id.text_opacity_minus_btn, "field 'opacityMinusBtn'", ImageButton.class);
    target.opacityPlusBtn = Utils.findRequiredViewAsType(source, R.id.text_opacity_plus_btn, "field 'opacityPlusBtn'", ImageButton.class);
    // The back, delete and add buttons are click targets only and set no activity field.
    view = Utils.findRequiredView(source, R.id.btVoltarText, "method 'clickVoltar'");
    viewBack = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.delete_text_btn, "method 'removeOverlay'");
    viewDelete = view;
    view.setOnClickListener(new RemoveOverlayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.add_text_btn, "method 'onAddText'");
    viewAddText = view;
    view.setOnClickListener(new AddTextClickListener(this, target));
    // The icon is set during binding, which runs before onCreate loads the stored layers, so
    // addTextOverlay can give every restored text a tool item.
    target.stickerBM = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_text);
  }

  @Override
  public void unbind() {
    OverlayTextActivity target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAddFirstOverlay = null;
    target.overlayHolderView = null;
    target.overlayItensTools = null;
    target.seekBar = null;
    target.layoutSpinner = null;
    target.layoutAddDelete = null;
    target.imageBackgroundText = null;
    target.projectHolderText = null;
    target.opacityLabel = null;
    target.opacityMinusBtn = null;
    target.opacityPlusBtn = null;

    // Listeners are detached before the saved views are dropped, so the views no longer call into
    // the activity.
    viewAddFirstText.setOnClickListener(null);
    viewAddFirstText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewAddText.setOnClickListener(null);
    viewAddText = null;
  }
}
