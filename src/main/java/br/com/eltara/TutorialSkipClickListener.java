/*
 * Ends the tutorial at once, without setting a result or marking it viewed as
 * TutorialNextClickListener does.
 */
package br.com.eltara;

import android.view.View;

class TutorialSkipClickListener implements View.OnClickListener {

    final TutorialSlideActivity activity;

    TutorialSkipClickListener(TutorialSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishTutorial();
    }
}
