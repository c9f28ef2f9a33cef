/*
 * Backs a two-page swipe view. Page 0 holds a VideoOverlayFragment and page 1 an
 * ImageOverlayFragment, and both are built from the query given at construction. The adapter keeps
 * the fragment the pager last instantiated for each page. That lets the hosting screen route page
 * changes, searches, title refreshes and resets to them through onPageSelected, applySearch,
 * updatePageTitle and resetFragments. Each routing method skips a page whose fragment has not been
 * instantiated yet.
 */
package br.com.eltara.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import br.com.eltara.fragments.ImageOverlayFragment;
import br.com.eltara.fragments.TitleListener;
import br.com.eltara.fragments.VideoOverlayFragment;

public class FilterPagerAdapter extends FragmentPagerAdapter {
    private String query;

    /**
     * Handed to each fragment in getItem and again in instantiateItem, so a fragment the
     * FragmentManager restores also reports its title here.
     */
    TitleListener listener;

    /**
     * Fragment fields are set when instantiateItem runs; before that they are null, and every method
     * here checks for that.
     */
    VideoOverlayFragment firstFragment;
    ImageOverlayFragment secondFragment;

    public FilterPagerAdapter(FragmentManager fm, String query, TitleListener listener) {
        super(fm);
        this.query = query;
        this.listener = listener;
    }

    public void resetFragments() {
        if (firstFragment != null) {
            firstFragment.showOverlays();
        }
        if (secondFragment != null) {
            secondFragment.showOverlays();
        }
    }

    /**
     * Only the fragment matching the selected index is told to show its groups; an index other
     * than 0 or 1 does nothing.
     */
    public void onPageSelected(int position) {
        if (firstFragment != null && position == 0) {
            firstFragment.showGroups();
        }
        if (secondFragment != null && position == 1) {
            secondFragment.showGroups();
        }
    }

    /**
     * A null query sends null filter params to both pages. Any other string, even an empty one,
     * becomes params carrying only that name; for example, "" gives params whose hasName() is
     * false.
     */
    public void applySearch(String query) {
        OverlayFilterParams filterParams = null;

        if (query != null) {
            filterParams = new OverlayFilterParams();
            filterParams.setName(query);
        }

        if (firstFragment != null) {
            firstFragment.loadOverlays(filterParams);
        }
        if (secondFragment != null) {
            secondFragment.loadOverlays(filterParams);
        }

        this.notifyDataSetChanged();
    }

    public void updatePageTitle(int position) {
        if (firstFragment != null && position == 0) {
            firstFragment.updateTitle();
        }
        if (secondFragment != null && position == 1) {
            secondFragment.updateTitle();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * The pager caches fragments, so getItem may not run again after a restore; instantiateItem
     * then sets the fields from the restored fragments.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                firstFragment = VideoOverlayFragment.newInstance(query);
                firstFragment.setTitleListener(listener);
                return firstFragment;
            case 1:
                secondFragment = ImageOverlayFragment.newInstance(query);
                secondFragment.setTitleListener(listener);
                return secondFragment;
        }
        // Positions outside 0..1 give null; getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either the fragment the FragmentManager already holds or a new
        // one from getItem, and the instanceof test tells which page it is.
        Object item = super.instantiateItem(container, position);
        if (item instanceof VideoOverlayFragment) {
            firstFragment = (VideoOverlayFragment) item;
            firstFragment.setTitleListener(listener);
        } else if (item instanceof ImageOverlayFragment) {
            secondFragment = (ImageOverlayFragment) item;
            secondFragment.setTitleListener(listener);
        }
        return item;
    }
}
