/*
 * Forwards a tap on a colour row to SetupActivity.changeColor as a RelativeLayout. The debouncing
 * base class drops further taps that arrive before its reset runs.
 */
package br.com.eltara;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Debounced click on a colour row: opens the picker for that row through changeColor.
 */
class SetupColorTapListener extends DebouncingOnClickListener {
    final SetupActivity_ViewBinding binding;
    final SetupActivity activity;

    SetupColorTapListener(SetupActivity_ViewBinding setupActivity_ViewBinding, SetupActivity setupActivity) {
        this.binding = setupActivity_ViewBinding;
        this.activity = setupActivity;
    }

    @Override
    public void doClick(View p) {
        // If the view is not a RelativeLayout, castParam throws and the message names doClick and
        // changeColor.
        this.activity.changeColor(Utils.castParam(p, "doClick", 0, "changeColor", 0, RelativeLayout.class));
    }
}
