/*
 * Sets its view to INVISIBLE when the animation ends, so the view stays hidden but still takes up
 * layout space. Start and repeat do nothing.
 */
package br.com.eltara.util;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
	
	final View view;
	
	HideOnEndListener(View view) {
		this.view = view;
	}
	   
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
