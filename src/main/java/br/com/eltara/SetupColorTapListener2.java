/*
 * Debounced click handler that hands the clicked view to SetupActivity.changeColor after castParam
 * casts it to RelativeLayout. castParam throws IllegalStateException naming both methods if the
 * cast fails.
 */
package br.com.eltara;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class SetupColorTapListener2 extends DebouncingOnClickListener {
    final SetupActivity_ViewBinding binding;
    final SetupActivity activity;

    SetupColorTapListener2(SetupActivity_ViewBinding setupActivity_ViewBinding, SetupActivity setupActivity) {
        this.binding = setupActivity_ViewBinding;
        this.activity = setupActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.changeColor(Utils.castParam(p, "doClick", 0, "changeColor", 0, RelativeLayout.class));
    }
}
