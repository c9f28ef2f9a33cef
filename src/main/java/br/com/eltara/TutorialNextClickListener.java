/*
 * Moves the tutorial forward one slide, and on the last slide marks the tutorial viewed and
 * finishes it.
 */
package br.com.eltara;

import android.view.View;

import br.com.eltara.util.PrefsUtils;

class TutorialNextClickListener implements View.OnClickListener {

    final TutorialSlideActivity activity;

    TutorialNextClickListener(TutorialSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With 3 slides, pages 0 and 1 advance, and page 2 ends the tutorial.
        if (activity.viewPager.getCurrentItem() < activity.slides.size() - 1) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
        } else {
            // Result 1 is set only the first time the tutorial is completed.
            if (!PrefsUtils.isTutorialViewed(activity)) {
                activity.setResult(1);
            }
            PrefsUtils.setTutorialViewed(activity, true);
            activity.finishTutorial();
        }
    }
}
