/*
 * Sets its view to VISIBLE when the animation starts, so an entrance animation shows from its
 * first frame. It passes start, repeat and end on to an optional wrapped listener; if that
 * listener is null, only the visibility change happens.
 */
package br.com.eltara.util;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnStartListener implements Animation.AnimationListener {
	
	final View view;
	final Animation.AnimationListener listener;
	
	ShowOnStartListener(View view, Animation.AnimationListener listener) {
		this.view = view;
		this.listener = listener;
	}
	   
	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener != null)
			listener.onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// The repeat callback is passed on as onAnimationRepeat.
		if (listener != null)
			listener.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Visibility is set before the wrapped listener runs, so that listener already sees the
		// view as shown.
		view.setVisibility(View.VISIBLE);
		if (listener != null)
			listener.onAnimationStart(animation);
	}
}
