package br.com.eltara.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Tutorial page transition: the page leaving to the left slides out as usual, the page coming from
 * the right fades in and grows from three quarters of its size while it stays in place.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Leaving to the left, or the page shown: default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Coming from the right: counter the slide, fade and scale with the distance.
            page.setAlpha(1 - position);
            // Moving by -width x position cancels the pager's slide, so the page stays in place.
            page.setTranslationX(page.getWidth() * -position);
            // Example: halfway in, at position 0.5, alpha is 0.5 and scale 0.875. At 1 the page is
            // transparent at scale 0.75.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
