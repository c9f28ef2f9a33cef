/*
 * Connects SetupActivity's fields to the views of its layout and attaches click listeners. Each of
 * the five color rows is looked up, cast to RelativeLayout, stored on the activity and given its
 * own listener object, which receives both this binding and the activity. The six icons are bound
 * without listeners, and the back button gets a listener but no field. The clickable views are
 * also kept here so that unbind can detach their listeners and drop every reference, once.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  private View selectView;

  private View pointerView;

  private View maskView;

  private View arrowView;

  private View stabilizeView;

  private View backView;

  @UiThread
  public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, using this
    // description in the message, and castView does the same when the view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.tool_label_pointer, "field 'rlPointerColorPicker' and method 'changeColor'");
    target.rlPointerColorPicker = Utils.castView(view, R.id.tool_label_pointer, "field 'rlPointerColorPicker'", RelativeLayout.class);
    // The raw view is kept so unbind can remove its listener.
    pointerView = view;
    view.setOnClickListener(new SetupColorClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tool_label_arrow, "field 'rlArrowColorPicker' and method 'changeColor'");
    target.rlArrowColorPicker = Utils.castView(view, R.id.tool_label_arrow, "field 'rlArrowColorPicker'", RelativeLayout.class);
    arrowView = view;
    view.setOnClickListener(new SetupColorTapListener(this, target));
    view = Utils.findRequiredView(source, R.id.tool_label_stabilize, "field 'rlStabilizeColorPicker' and method 'changeColor'");
    target.rlStabilizeColorPicker = Utils.castView(view, R.id.tool_label_stabilize, "field 'rlStabilizeColorPicker'", RelativeLayout.class);
    stabilizeView = view;
    view.setOnClickListener(new SetupColorClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.tool_label_select, "field 'rlSelectColorPicker' and method 'changeColor'");
    target.rlSelectColorPicker = Utils.castView(view, R.id.tool_label_select, "field 'rlSelectColorPicker'", RelativeLayout.class);
    selectView = view;
    view.setOnClickListener(new SetupColorTapListener2(this, target));
    view = Utils.findRequiredView(source, R.id.tool_label_mask, "field 'rlMaskColorPicker' and method 'changeColor'");
    target.rlMaskColorPicker = Utils.castView(view, R.id.tool_label_mask, "field 'rlMaskColorPicker'", RelativeLayout.class);
    maskView = view;
    view.setOnClickListener(new SetupColorPressListener(this, target));
    // Icons have no listeners, so only the activity's fields hold them.
    target.ivPointerIcon = Utils.findRequiredViewAsType(source, R.id.pointer_icon, "field 'ivPointerIcon'", ImageView.class);
    target.ivArrowIcon = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'ivArrowIcon'", ImageView.class);
    target.ivStabilizeIcon = Utils.findRequiredViewAsType(source, R.id.stabilize_icon, "field 'ivStabilizeIcon'", ImageView.class);
    target.ivSelectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'ivSelectIcon'", ImageView.class);
    target.ivMaskLowerIcon = Utils.findRequiredViewAsType(source, R.id.mask_lower_icon, "field 'ivMaskLowerIcon'", ImageView.class);
    target.ivMaskUpperIcon = Utils.findRequiredViewAsType(source, R.id.mask_upper_icon, "field 'ivMaskUpperIcon'", ImageView.class);
    // The back button has no field on the activity, so backView is its only reference here.
    view = Utils.findRequiredView(source, R.id.bt_back_from_setup, "method 'backPress'");
    backView = view;
    view.setOnClickListener(new SetupBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes this method succeed at most once, even though the
    // fields below are nulled afterwards.
    this.target = null;

    target.rlPointerColorPicker = null;
    target.rlArrowColorPicker = null;
    target.rlStabilizeColorPicker = null;
    target.rlSelectColorPicker = null;
    target.rlMaskColorPicker = null;
    target.ivPointerIcon = null;
    target.ivArrowIcon = null;
    target.ivStabilizeIcon = null;
    target.ivSelectIcon = null;
    target.ivMaskLowerIcon = null;
    target.ivMaskUpperIcon = null;

    // Setting each listener to null detaches the listener objects, which hold this binding and the
    // activity, from the views.
    pointerView.setOnClickListener(null);
    pointerView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
    stabilizeView.setOnClickListener(null);
    stabilizeView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
