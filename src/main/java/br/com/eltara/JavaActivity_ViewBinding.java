/*
 * ButterKnife-style binder for JavaActivity. It assigns overlayHolderView from the source view and
 * wires the upgrade button to JavaUpgradeClickListener; unbind clears both.
 */
package br.com.eltara;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.eltara.views.OverlayHolderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JavaActivity_ViewBinding  implements Unbinder {
    private JavaActivity target;

    private View upgradeButton;

    @UiThread
    public JavaActivity_ViewBinding(JavaActivity target, View source) {
        this.target = target;

        // A missing view id throws here instead of leaving the field null.
        target.overlayHolderView = Utils.findRequiredViewAsType(source, R.id.overlayPreview, "field 'overlayHolderView'", OverlayHolderView.class);

        upgradeButton = Utils.findRequiredView(source, R.id.upgradeplan_btn_menu, "method 'upgradeClick'");
        upgradeButton.setOnClickListener(new JavaUpgradeClickListener(this, target));
    }

    @Override
    public void unbind() {
        JavaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first so that a repeated unbind throws. Since overlayHolderView is null
        // afterwards, any code reading it must run before unbind.
        this.target = null;

        target.overlayHolderView = null;

        upgradeButton.setOnClickListener(null);
        upgradeButton = null;
    }
}
