/*
 * Wires OverlayActivity's layout by hand in ButterKnife's binding form. The constructor looks up
 * each required view by id, assigns it to the activity's package-private fields, and attaches
 * click listeners for add-first, back, add and delete. unbind reverses every assignment and
 * listener. A second unbind throws IllegalStateException because target is already null.
 */
package br.com.eltara;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import br.com.eltara.componentes.ui.ToolsHorizontalOverlay;
import br.com.eltara.views.OverlayHolderView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OverlayActivity_ViewBinding implements Unbinder {
    private OverlayActivity target;
    /**
     * These views are kept so that unbind can detach their click listeners.
     */
    private View addFirstOverlayView;
    private View backView;
    private View addOverlayView;
    private View deleteOverlayView;

    @UiThread
    public OverlayActivity_ViewBinding(final OverlayActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when an id is missing from the layout, with the
        // description string in its message; the add-first container is looked up once and serves
        // both as a field and as a click target.
        target.overlayHolderView = Utils.findRequiredViewAsType(source, R.id.imageOverlaySave, "field 'overlayHolderView'", OverlayHolderView.class);
        target.overlayItensTools = Utils.findRequiredViewAsType(source, R.id.overlays_items, "field 'overlayItensTools'", ToolsHorizontalOverlay.class);
        target.layoutAddDelete = Utils.findRequiredViewAsType(source, R.id.overlay_add_delete_btns, "field 'layoutAddDelete'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.add_overlay_first_btn_container, "field 'layoutAddFirstOverlay' and method 'onAddImage'");
        target.layoutAddFirstOverlay = Utils.castView(view, R.id.add_overlay_first_btn_container, "field 'layoutAddFirstOverlay'", LinearLayout.class);

        this.addFirstOverlayView = view;
        // Both add buttons get an OverlayAddImageClickListener built from this binding and the
        // target; their lookup descriptions name onAddImage.
        view.setOnClickListener(new OverlayAddImageClickListener(this, target));
        target.layoutSpinner = Utils.findRequiredViewAsType(source, R.id.opacity_components, "field 'layoutSpinner'", RelativeLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.opacity_spinner_control, "field 'seekBar'", SeekBar.class);
        target.imageBackgroundOverlay = Utils.findRequiredViewAsType(source, R.id.imageBackgroundOverlay, "field 'imageBackgroundOverlay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btVoltarOverlay, "method 'clickVoltar'");

        this.backView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoltar();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_overlay_btn, "method 'onAddImage'");

        this.addOverlayView = view;
        view.setOnClickListener(new OverlayAddImageClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.delete_overlay_btn, "method 'removeOverlay'");

        this.deleteOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.removeOverlay();
            }
        });
    }

    @Override
    public void unbind() {
        OverlayActivity target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.overlayHolderView = null;
        target.overlayItensTools = null;
        target.layoutAddDelete = null;
        target.layoutAddFirstOverlay = null;
        target.layoutSpinner = null;
        target.seekBar = null;
        target.imageBackgroundOverlay = null;

        // Listeners are cleared before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        this.addFirstOverlayView.setOnClickListener(null);
        this.addFirstOverlayView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.addOverlayView.setOnClickListener(null);
        this.addOverlayView = null;
        this.deleteOverlayView.setOnClickListener(null);
        this.deleteOverlayView = null;
    }
}
