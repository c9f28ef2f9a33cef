/*
 * Settings screen for overlay colors. Five tool rows each show an icon and a background tinted
 * with a color read from OverlayColorPrefs. changeColor records a row in pendingLayout and opens
 * the shared color picker. The picker's selection callback stores the new color for that row's
 * tool and then repaints every row from the stored values.
 */
package br.com.eltara;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.media.BitmapDecoder;
import app.media.OverlayColorPrefs;

import br.com.eltara.views.dialog.ColorPickerDialog;

import butterknife.ButterKnife;

public class SetupActivity extends AppCompatActivity implements ColorPickerDialog.ColorSelectListener {

    RelativeLayout rlSelectColorPicker;
    RelativeLayout rlStabilizeColorPicker;
    RelativeLayout rlPointerColorPicker;
    RelativeLayout rlArrowColorPicker;
    RelativeLayout rlMaskColorPicker;
    /**
     * Row whose color is being chosen. changeColor sets it and onColorSelected reads it, so it
     * must be non-null before a selection arrives.
     */
    RelativeLayout pendingLayout;
    ImageView ivSelectIcon;
    ImageView ivStabilizeIcon;
    ImageView ivPointerIcon;
    ImageView ivArrowIcon;
    ImageView ivMaskUpperIcon;
    ImageView ivMaskLowerIcon;
    ColorPickerDialog colorPicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Binding has to come before applyStoredColors, because the view fields stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);

        applyStoredColors();
        colorPicker = new ColorPickerDialog(this, this);
    }

    private void tintIcon(ImageView icon, @ColorInt int color) {
        // The icon's tag keeps the applied color as an Integer, so the current color can be read
        // back from the view.
        icon.setTag(color);
        BitmapDecoder.tintDrawable(icon.getDrawable(), color);
    }

    private void tintLayout(RelativeLayout layout, @ColorInt int color) {
        // SRC_ATOP tints only the drawable's existing pixels, keeping its shape and transparency,
        // and the filter is set on the background drawable itself.
        layout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    public void backPress() {
        onBackPressed();
    }

    public void changeColor(RelativeLayout layout) {
        pendingLayout = layout;
        colorPicker.show();
    }

    private void applyStoredColors() {
        tintIcon(ivPointerIcon, OverlayColorPrefs.getDotMotionColor(this));
        tintLayout(rlPointerColorPicker, OverlayColorPrefs.getDotMotionColor(this));
        tintIcon(ivArrowIcon, OverlayColorPrefs.getArrowMotionColor(this));
        tintLayout(rlArrowColorPicker, OverlayColorPrefs.getArrowMotionColor(this));
        tintIcon(ivStabilizeIcon, OverlayColorPrefs.getStabilizeColor(this));
        tintLayout(rlStabilizeColorPicker, OverlayColorPrefs.getStabilizeColor(this));
        tintIcon(ivSelectIcon, OverlayColorPrefs.getSelectionAlpha(this));
        tintLayout(rlSelectColorPicker, OverlayColorPrefs.getSelectionAlpha(this));
        tintIcon(ivMaskLowerIcon, OverlayColorPrefs.getMaskColor(this));
        // The lower mask icon gets the same color at half opacity; the alpha is set after the tint
        // so the two mask layers differ only in alpha.
        ivMaskLowerIcon.setAlpha(0.5f);
        tintIcon(ivMaskUpperIcon, OverlayColorPrefs.getMaskColor(this));
        tintLayout(rlMaskColorPicker, OverlayColorPrefs.getMaskColor(this));
    }

    @Override
    public void onColorSelected(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, while
        // "#FF0000" gives opaque red. An id matching no case stores nothing, but the picker still
        // closes.
        switch (pendingLayout.getId()) {
            case R.id.tool_label_pointer:
                tintIcon(ivPointerIcon, Color.parseColor(color));
                tintLayout(rlPointerColorPicker, Color.parseColor(color));
                OverlayColorPrefs.setDotMotionColor(this, Color.parseColor(color));
                break;
            case R.id.tool_label_arrow:
                tintIcon(ivArrowIcon, Color.parseColor(color));
                tintLayout(rlArrowColorPicker, Color.parseColor(color));
                OverlayColorPrefs.setDotMotionColor(this, Color.parseColor(color));
                OverlayColorPrefs.setArrowMotionColor(this, Color.parseColor(color));
                break;
            case R.id.tool_label_stabilize:
                tintIcon(ivStabilizeIcon, Color.parseColor(color));
                tintLayout(rlStabilizeColorPicker, Color.parseColor(color));
                OverlayColorPrefs.setStabilizeColor(this, Color.parseColor(color));
                break;
            case R.id.tool_label_mask:
                tintIcon(ivMaskUpperIcon, Color.parseColor(color));
                tintLayout(rlMaskColorPicker, Color.parseColor(color));
                OverlayColorPrefs.setMaskColor(this, Color.parseColor(color));
                tintIcon(ivMaskLowerIcon, Color.parseColor(color));
                ivMaskLowerIcon.setAlpha(0.5f);
                break;
            case R.id.tool_label_select:
                tintIcon(ivSelectIcon, Color.parseColor(color));
                tintLayout(rlSelectColorPicker, Color.parseColor(color));
                OverlayColorPrefs.setSelectionAlpha(this, Color.parseColor(color));
                break;
        }
        colorPicker.dismiss();
        // Reapplying from preferences makes every row show what was stored, not just the row that
        // changed.
        applyStoredColors();
    }
}
