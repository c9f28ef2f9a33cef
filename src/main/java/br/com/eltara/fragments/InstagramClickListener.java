/*
 * Click handler for the end slide's Instagram icon, which opens Instagram through AppUtils using
 * the slide fragment's context.
 */
package br.com.eltara.fragments;

import android.view.View;

import br.com.eltara.util.AppUtils;

class InstagramClickListener implements View.OnClickListener {
    final SlideFragment fragment;
    InstagramClickListener(SlideFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        AppUtils.openInstagramApp(fragment.getContext());
    }
}
