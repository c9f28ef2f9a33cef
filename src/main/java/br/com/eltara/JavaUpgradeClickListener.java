/*
 * Butter Knife debounced click handler: its base class drops rapid repeat taps, and doClick
 * forwards each accepted tap to JavaActivity.upgradeClick.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JavaUpgradeClickListener extends DebouncingOnClickListener {
    final JavaActivity_ViewBinding javaActivity_ViewBinding;
    final JavaActivity activity;

    @Override
    public void doClick(View view) {
        activity.upgradeClick();
    }

    JavaUpgradeClickListener(JavaActivity_ViewBinding javaActivity_ViewBinding, JavaActivity activity) {
        this.javaActivity_ViewBinding = javaActivity_ViewBinding;
        this.activity = activity;
    }
}
