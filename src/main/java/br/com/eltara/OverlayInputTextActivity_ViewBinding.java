/*
 * Binds OverlayInputTextActivity's view fields by resource id and wires the edit text's
 * TextWatcher and the click listeners of four buttons. The constructor looks up each required
 * view, stores it on the activity, and keeps every view that received a listener, so unbind can
 * detach it. unbind clears the activity's fields and those listeners, and can run only once per
 * binding.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.eltara.views.AutoFitEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OverlayInputTextActivity_ViewBinding implements Unbinder {
    private OverlayInputTextActivity target;

    private View editTextOverlayView;

    private TextWatcher editTextOverlayWatcher;

    private View confirmButtonView;

    private View changeFontButtonView;

    private View backButtonView;

    private View backgroundButtonView;

    @UiThread
    public OverlayInputTextActivity_ViewBinding(OverlayInputTextActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and methods and is used in Butterknife's error
        // message if the view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.edit_text_overlay, "field 'txtInputOverlay', method 'beforeTextChanged', method 'onTextChanged', and method 'afterTextChanged'");
        target.txtInputOverlay = Utils.castView(view, R.id.edit_text_overlay, "field 'txtInputOverlay'", AutoFitEditText.class);
        editTextOverlayView = view;
        // The watcher instance is kept so unbind can remove exactly this listener from the edit
        // text.
        editTextOverlayWatcher = new OverlayTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(editTextOverlayWatcher);
        view = Utils.findRequiredView(source, R.id.confirm_btn_text, "field 'btnInsertText' and method 'addOverlayText'");
        target.btnInsertText = Utils.castView(view, R.id.confirm_btn_text, "field 'btnInsertText'", RelativeLayout.class);
        confirmButtonView = view;
        view.setOnClickListener(new OverlayAddClickListener(this, target));
        // Views without listeners are looked up and cast in one call and are not kept in this
        // class.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.text_size_spinner_control, "field 'seekBar'", SeekBar.class);
        target.recyclerViewColors = Utils.findRequiredViewAsType(source, R.id.text_color_options_list, "field 'recyclerViewColors'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.change_font_btn, "field 'txtViewChangeFontBtn' and method 'onChangeFont'");
        target.txtViewChangeFontBtn = Utils.castView(view, R.id.change_font_btn, "field 'txtViewChangeFontBtn'", TextView.class);
        changeFontButtonView = view;
        view.setOnClickListener(new OverlayChangeFontClickListener(this, target));
        target.rlmain = Utils.findRequiredViewAsType(source, R.id.main_content_add_text, "field 'rlmain'", RelativeLayout.class);
        target.parentLayoutOfEditText = Utils.findRequiredViewAsType(source, R.id.screen_parent_add_text, "field 'parentLayoutOfEditText'", RelativeLayout.class);
        target.imgViewBackground = Utils.findRequiredViewAsType(source, R.id.img_view_background, "field 'imgViewBackground'", ImageView.class);
        // The back button is not stored on the activity; only its listener is attached.
        view = Utils.findRequiredView(source, R.id.back_btn_text, "method 'closeBtnInputTxt'");
        backButtonView = view;
        view.setOnClickListener(new OverlayInputTextCloseListener(this, target));
        view = Utils.findRequiredView(source, R.id.set_text_background_btn, "method 'onChangeBackgrnd'");
        backgroundButtonView = view;
        view.setOnClickListener(new OverlayBackgroundClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        OverlayInputTextActivity target = this.target;
        // target is nulled before clearing, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtInputOverlay = null;
        target.btnInsertText = null;
        target.seekBar = null;
        target.recyclerViewColors = null;
        target.txtViewChangeFontBtn = null;
        target.rlmain = null;
        target.parentLayoutOfEditText = null;
        target.imgViewBackground = null;

        ((TextView) editTextOverlayView).removeTextChangedListener(editTextOverlayWatcher);
        editTextOverlayWatcher = null;
        editTextOverlayView = null;
        // Each click listener is removed before the view reference is dropped.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        changeFontButtonView.setOnClickListener(null);
        changeFontButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        backgroundButtonView.setOnClickListener(null);
        backgroundButtonView = null;
    }
}
