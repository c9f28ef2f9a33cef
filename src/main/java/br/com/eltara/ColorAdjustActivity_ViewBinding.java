/*
 * Finds every view the color-adjust screen uses inside a source view and stores each one in the
 * activity's fields. It then attaches click listeners that call back into the activity, and unbind
 * undoes all of this. The constructor must run once, on the UI thread, before the activity reads
 * those fields, and unbind may run only once after it. Views that carry a listener are also kept
 * in this object's own fields, so unbind can still detach their listeners after the activity's
 * references are cleared. Each clickable view gets its own listener instance. The hue, saturation
 * and blur listeners all lead to selectColorAdjustToolItem, with the tapped row as the argument.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColorAdjustActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It becomes null in unbind, and that is how a second unbind call is
   * detected.
   */
  private ColorAdjustActivity target;

  /**
   * These view fields exist only so unbind can remove each listener. The activity's own fields,
   * such as buttonBack, are cleared separately.
   */
  private View backButtonView;

  private View resetButtonView;

  private View confirmButtonView;

  private View brightnessToolView;

  private View contrastToolView;

  private View hueToolView;

  private View saturationToolView;

  private View blurToolView;

  /**
   * The reset-to-original control has no matching activity field, so this reference is the only
   * one the binding holds for it.
   */
  private View originalToolView;

  @UiThread
  public ColorAdjustActivity_ViewBinding(ColorAdjustActivity target, View source) {
    this.target = target;

    // Reused for each control that needs both a typed field and a listener.
    View view;
    // Example: if the layout lacks bt_back_from_color_adjust, the error names field 'buttonBack'
    // and method 'backPress', the two things that depend on that view.
    view = Utils.findRequiredView(source, R.id.bt_back_from_color_adjust, "field 'buttonBack' and method 'backPress'");
    target.buttonBack = Utils.castView(view, R.id.bt_back_from_color_adjust, "field 'buttonBack'", RelativeLayout.class);
    // Saved before the listener is attached so that unbind can reach this view later.
    backButtonView = view;
    view.setOnClickListener(new ColorAdjustBackAction(this, target));
    target.seekValue = Utils.findRequiredViewAsType(source, R.id.seekConfigCor, "field 'seekValue'", SeekBar.class);
    target.txtSeekbarValue = Utils.findRequiredViewAsType(source, R.id.seekbar_value_label, "field 'txtSeekbarValue'", TextView.class);
    target.tools = Utils.findRequiredViewAsType(source, R.id.toolsAdjustColor, "field 'tools'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.set_original_adjustment_value_button, "field 'rlResetButton' and method 'setDefaultAdjustmentValue'");
    target.rlResetButton = Utils.castView(view, R.id.set_original_adjustment_value_button, "field 'rlResetButton'", RelativeLayout.class);
    resetButtonView = view;
    view.setOnClickListener(new ColorAdjustResetAction(this, target));
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'rlConfirmButton' and method 'onConfirmButton'");
    target.rlConfirmButton = Utils.castView(view, R.id.confirm_button, "field 'rlConfirmButton'", RelativeLayout.class);
    confirmButtonView = view;
    view.setOnClickListener(new ConfirmButtonClickListener(this, target));
    target.llColorAdjustToolsContainer = Utils.findRequiredViewAsType(source, R.id.color_adjust_tools_container, "field 'llColorAdjustToolsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tool_brightness, "field 'llToolBrightness' and method 'selectColorAdjustToolItem'");
    target.llToolBrightness = Utils.castView(view, R.id.tool_brightness, "field 'llToolBrightness'", LinearLayout.class);
    brightnessToolView = view;
    view.setOnClickListener(new ToolClickListener(this, target));
    target.ivToolBrightnessIcon = Utils.findRequiredViewAsType(source, R.id.tool_brightness_icon, "field 'ivToolBrightnessIcon'", ImageView.class);
    target.txtToolBrightnessLabel = Utils.findRequiredViewAsType(source, R.id.tool_brightness_label, "field 'txtToolBrightnessLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_contrast, "field 'llToolContrast' and method 'selectColorAdjustToolItem'");
    target.llToolContrast = Utils.castView(view, R.id.tool_contrast, "field 'llToolContrast'", LinearLayout.class);
    contrastToolView = view;
    view.setOnClickListener(new ColorAdjustClickListener(this, target));
    target.ivToolContrastIcon = Utils.findRequiredViewAsType(source, R.id.tool_contrast_icon, "field 'ivToolContrastIcon'", ImageView.class);
    target.txtToolContrastLabel = Utils.findRequiredViewAsType(source, R.id.tool_contrast_label, "field 'txtToolContrastLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_hue, "field 'llToolHue' and method 'selectColorAdjustToolItem'");
    target.llToolHue = Utils.castView(view, R.id.tool_hue, "field 'llToolHue'", LinearLayout.class);
    hueToolView = view;
    view.setOnClickListener(new HueToolClickListener(this, target));
    target.ivToolHueIcon = Utils.findRequiredViewAsType(source, R.id.tool_hue_icon, "field 'ivToolHueIcon'", ImageView.class);
    target.txtToolHueLabel = Utils.findRequiredViewAsType(source, R.id.tool_hue_label, "field 'txtToolHueLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_saturation, "field 'llToolSaturation' and method 'selectColorAdjustToolItem'");
    target.llToolSaturation = Utils.castView(view, R.id.tool_saturation, "field 'llToolSaturation'", LinearLayout.class);
    saturationToolView = view;
    view.setOnClickListener(new SaturationToolClickListener(this, target));
    target.ivToolSaturationIcon = Utils.findRequiredViewAsType(source, R.id.tool_saturation_icon, "field 'ivToolSaturationIcon'", ImageView.class);
    target.txtToolSaturationLabel = Utils.findRequiredViewAsType(source, R.id.tool_saturation_label, "field 'txtToolSaturationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_blur, "field 'llToolBlur' and method 'selectColorAdjustToolItem'");
    target.llToolBlur = Utils.castView(view, R.id.tool_blur, "field 'llToolBlur'", LinearLayout.class);
    blurToolView = view;
    view.setOnClickListener(new BlurToolClickListener(this, target));
    target.ivToolBlurIcon = Utils.findRequiredViewAsType(source, R.id.tool_blur_icon, "field 'ivToolBlurIcon'", ImageView.class);
    target.txtToolBlurLabel = Utils.findRequiredViewAsType(source, R.id.tool_blur_label, "field 'txtToolBlurLabel'", TextView.class);
    // Only a listener is attached here. The activity receives no field for this view.
    view = Utils.findRequiredView(source, R.id.tool_original, "method 'resetImageToOriginal'");
    originalToolView = view;
    view.setOnClickListener(new ColorAdjustResetClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local so that this.target can be nulled first. A repeated call then
    // finds null and throws instead of clearing twice.
    ColorAdjustActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity object
    // lives on. Any later use of these fields in the activity will see null.
    target.buttonBack = null;
    target.seekValue = null;
    target.txtSeekbarValue = null;
    target.tools = null;
    target.rlResetButton = null;
    target.rlConfirmButton = null;
    target.llColorAdjustToolsContainer = null;
    target.llToolBrightness = null;
    target.ivToolBrightnessIcon = null;
    target.txtToolBrightnessLabel = null;
    target.llToolContrast = null;
    target.ivToolContrastIcon = null;
    target.txtToolContrastLabel = null;
    target.llToolHue = null;
    target.ivToolHueIcon = null;
    target.txtToolHueLabel = null;
    target.llToolSaturation = null;
    target.ivToolSaturationIcon = null;
    target.txtToolSaturationLabel = null;
    target.llToolBlur = null;
    target.ivToolBlurIcon = null;
    target.txtToolBlurLabel = null;

    // Each listener holds both this binding and the activity. Detaching the listeners removes the
    // path from the views back to the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    brightnessToolView.setOnClickListener(null);
    brightnessToolView = null;
    contrastToolView.setOnClickListener(null);
    contrastToolView = null;
    hueToolView.setOnClickListener(null);
    hueToolView = null;
    saturationToolView.setOnClickListener(null);
    saturationToolView = null;
    blurToolView.setOnClickListener(null);
    blurToolView = null;
    originalToolView.setOnClickListener(null);
    originalToolView = null;
  }
}
