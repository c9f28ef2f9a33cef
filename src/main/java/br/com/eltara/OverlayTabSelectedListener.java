package br.com.eltara;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * A tab tap turns the pager to that page and shows that page's breadcrumb (its open group, if
 * any).
 */
class OverlayTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final OverlayTabActivity activity;
    final ViewPager viewPager;

    OverlayTabSelectedListener(OverlayTabActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        activity.pagerAdapter.updatePageTitle(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
