/*
 * Binds OverlayTabActivity's view fields by resource id and attaches click listeners to the
 * clear-search icon, breadcrumb bar, search icon and close button. The constructor stores each
 * found view on the activity and keeps the views that received listeners. unbind nulls the
 * activity's fields and detaches those listeners, and can run only once per binding.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OverlayTabActivity_ViewBinding implements Unbinder {
    private OverlayTabActivity target;

    private View clearSearchView;

    private View breadcrumbView;

    private View searchIconView;

    private View closeButtonView;

    @UiThread
    public OverlayTabActivity_ViewBinding(OverlayTabActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with its description string if the id is missing from the layout.
        target.cdlOverlayTabsScreenContainer = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'cdlOverlayTabsScreenContainer'", CoordinatorLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.overlayPager, "field 'mViewPager'", ViewPager.class);
        target.txtSearch = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'txtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_ovly_search_ic, "field 'clearTxtBtn' and method 'clearSearch'");
        target.clearTxtBtn = Utils.castView(view, R.id.clear_ovly_search_ic, "field 'clearTxtBtn'", ImageView.class);
        clearSearchView = view;
        // The clear icon is stored on the activity and also kept here, so its listener can be
        // removed later.
        view.setOnClickListener(new OverlayTabClearSearchListener(this, target));
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.group_navigation_bar, "field 'llBreadcrumb' and method 'backToGroupNavigation'");
        target.llBreadcrumb = Utils.castView(view, R.id.group_navigation_bar, "field 'llBreadcrumb'", LinearLayout.class);
        breadcrumbView = view;
        view.setOnClickListener(new OverlayTabBackListener(this, target));
        target.txtBreadcrumb = Utils.findRequiredViewAsType(source, R.id.bread_name, "field 'txtBreadcrumb'", TextView.class);
        target.imgViewBackground = Utils.findRequiredViewAsType(source, R.id.img_view_background, "field 'imgViewBackground'", ImageView.class);
        // The search and close icons get listeners but are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.ovly_search_ic, "method 'searchFilter'");
        searchIconView = view;
        view.setOnClickListener(new OverlaySearchFilterListener(this, target));
        view = Utils.findRequiredView(source, R.id.close_back_button_overlay_tabs, "method 'closeBtnInputOverlay'");
        closeButtonView = view;
        view.setOnClickListener(new OverlayCloseClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        OverlayTabActivity target = this.target;
        // target is nulled first, so a second call throws here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cdlOverlayTabsScreenContainer = null;
        target.mViewPager = null;
        target.txtSearch = null;
        target.clearTxtBtn = null;
        target.tabLayout = null;
        target.llBreadcrumb = null;
        target.txtBreadcrumb = null;
        target.imgViewBackground = null;

        // Listeners are detached from the kept views before those references are dropped.
        clearSearchView.setOnClickListener(null);
        clearSearchView = null;
        breadcrumbView.setOnClickListener(null);
        breadcrumbView = null;
        searchIconView.setOnClickListener(null);
        searchIconView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
