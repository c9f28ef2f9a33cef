/*
 * Debounced click handler that calls backPress on its SetupActivity. The ButterKnife base class
 * ignores repeat clicks until its re-enable step runs on the main thread.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetupBackClickListener extends DebouncingOnClickListener {
    final SetupActivity_ViewBinding binding;
    final SetupActivity activity;

    SetupBackClickListener(SetupActivity_ViewBinding setupActivity_ViewBinding, SetupActivity setupActivity) {
        this.binding = setupActivity_ViewBinding;
        this.activity = setupActivity;
    }

    @Override
    public void doClick(View p) {
        this.activity.backPress();
    }
}
