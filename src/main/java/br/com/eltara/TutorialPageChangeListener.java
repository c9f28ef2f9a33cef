/*
 * Updates the tutorial screen each time a page is selected. It stores the position in the
 * activity, redraws the dots, sets the next button's label and the skip button's visibility, and
 * starts the selected slide's video. Scroll callbacks are ignored.
 */
package br.com.eltara;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import br.com.eltara.fragments.SlideFragment;

class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
  final TutorialSlideActivity activity;

  TutorialPageChangeListener(TutorialSlideActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onPageScrollStateChanged(int state) { }

  @Override
  public void onPageSelected(int position) {
    activity.currentPage = position;
    activity.populateDots();
    final Button proximoTutorialButton = activity.findViewById(R.id.proximoTutorial);
    final Button pularTutorialButton = activity.findViewById(R.id.pularTutorial);
    // On the last page, for example position 3 of 4 slides, the next button reads OK and skip is
    // hidden. On other pages, skip shows only once PrefsUtils reports that the tutorial has been
    // viewed.
    if(position == activity.slides.size() - 1) {
      proximoTutorialButton.setText(activity.getText(R.string.slide_tutorial_ok));
      pularTutorialButton.setVisibility(View.INVISIBLE);
    } else {
      proximoTutorialButton.setText(activity.getText(R.string.slide_tutorial_proximo));
      if (!br.com.eltara.util.PrefsUtils.isTutorialViewed(activity) ) {
        pularTutorialButton.setVisibility(View.INVISIBLE);
      } else {
        pularTutorialButton.setVisibility(View.VISIBLE);
      }
    }
    // Takes the fragment at the same index as the pager position, so slides must hold one entry
    // per page in pager order.
    final SlideFragment page = activity.slides.get(position);
    page.playVideo();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) { }
}
