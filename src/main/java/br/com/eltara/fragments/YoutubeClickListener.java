/*
 * Click handler for the end slide's YouTube icon, which opens the channel through AppUtils using
 * the slide fragment's context.
 */
package br.com.eltara.fragments;

import android.view.View;

import br.com.eltara.util.AppUtils;

class YoutubeClickListener implements View.OnClickListener {
    final SlideFragment fragment;
    YoutubeClickListener(SlideFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        AppUtils.openYoutubeChannel(fragment.getContext());
    }
}
