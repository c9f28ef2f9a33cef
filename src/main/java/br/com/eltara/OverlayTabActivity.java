/*
 * Shows a tabbed, searchable overlay picker over a blurred copy of the last project's image.
 * onCreate loads the project from PrefsUtils, builds a FilterPagerAdapter linked to the TabLayout
 * and attaches touch listeners through updateKeyboardPresence. The search box, breadcrumb bar and
 * back key move between searching, a group's contents and the group list through searchFilter,
 * clearSearch and backToGroupNavigation. A static PreviewOverlayDialog is rebuilt and reopened
 * when a started activity returns RESULT_OK.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.eltara.adapters.FilterPagerAdapter;
import br.com.eltara.fragments.TitleListener;
import br.com.eltara.models.OverlayDTO;
import br.com.eltara.util.BlurUtils;
import br.com.eltara.util.PrefsUtils;
import br.com.eltara.views.dialog.PreviewOverlayDialog;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import com.talranix.eltara.core.beans.Projeto;

import org.apache.commons.lang3.StringUtils;

public class OverlayTabActivity extends FragmentActivity
    implements TitleListener {
    ImageView
        imgViewBackground;
    FilterPagerAdapter               pagerAdapter;
    ViewPager
        mViewPager;
    EditText                  txtSearch;
    ImageView
        clearTxtBtn;
    TabLayout tabLayout;
    TextView  txtBreadcrumb;
    LinearLayout
        llBreadcrumb;
    CoordinatorLayout
        cdlOverlayTabsScreenContainer;
    /**
     * Static, so it is shared by every instance; reopenPreview expects it to be non-null.
     */
    public static PreviewOverlayDialog previewDialog;
    private Projeto project;
    private DatabaseHelper database = DatabaseHelper.getInstance();

    final void hideKeyboard() {
        // Hides the soft keyboard only when a focused view with a window token exists.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onTitleChanged(String text) {
        // Null hides the breadcrumb; any other string shows it as the breadcrumb text.
        if (text != null) {
            llBreadcrumb.setVisibility(View.VISIBLE);
            txtBreadcrumb.setText(text);
        } else {
            llBreadcrumb.setVisibility(View.GONE);
        }
    }

    public void backToGroupNavigation() {
        // Reselects the current page through the adapter, hides the breadcrumb, then reattaches
        // touch listeners across the layout.
        pagerAdapter.onPageSelected(mViewPager.getCurrentItem());
        llBreadcrumb.setVisibility(View.GONE);
        updateKeyboardPresence(cdlOverlayTabsScreenContainer);
    }

    public void clearSearch() {
        txtSearch.setText("");
        clearTxtBtn.setVisibility(View.INVISIBLE);
        // Fragments are reset before returning to group navigation.
        pagerAdapter.resetFragments();
        backToGroupNavigation();
    }

    public void closeBtnInputOverlay() {
        updateKeyboardPresence(cdlOverlayTabsScreenContainer);
        finish();
    }

    public void reopenPreview() {
        // The new dialog reuses the old dialog's activity, callback, DTO and bitmap, so these are
        // read before dismiss.
        Activity activity = previewDialog.getActivity();
        PreviewOverlayDialog.OverlayCallback callback = previewDialog.getCallback();
        OverlayDTO overlayDto = previewDialog.getOverlayDto();
        Bitmap projectBitmap = previewDialog.getProjectBitmap();

        previewDialog.dismiss();
        previewDialog = new PreviewOverlayDialog(activity, callback, overlayDto, projectBitmap);
        previewDialog.openPreview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reopens the preview; other results leave it as is.
        if (resultCode == RESULT_OK) {
            reopenPreview();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves a group, then clears an active search, and only then closes the
        // screen.
        if (llBreadcrumb.getVisibility() == View.VISIBLE) {
            backToGroupNavigation();
        } else if (clearTxtBtn.getVisibility() == View.VISIBLE) {
            clearSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay_image_tabs);
        ButterKnife.bind(this);

        // The loading view is shown and the pager hidden while the screen is set up.
        this.loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);

        // Initializes the helper only when getInstance returned null at field initialization.
        if (database == null) {
            DatabaseHelper.init(this);
            database = DatabaseHelper.getInstance();
        }

        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new FilterPagerAdapter(
            getSupportFragmentManager(),
            txtSearch.getText().toString(),
            this
        );

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        mViewPager.setAdapter(pagerAdapter);

        final OverlayTabSelectedListener tabSelectedListener =
            new OverlayTabSelectedListener(this, mViewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        long id = PrefsUtils.getLastProjectId(this);
        project = ProjetoDao.findById(database, id);
        // Longest side capped at 600: a 1200x900 project gives 600.
        int coef = Math.min(600,
            project.getWidth() > project.getHeight() ? project.getWidth() : project.getHeight());

        project.decodeScaled(coef);

        // A failure while blurring or setting the background is logged to Crashlytics and the
        // screen continues without it.
        try {
            Bitmap bitmap =
                BlurUtils.blurBitmap(this, project.getBitmap(), 25.0F, 1.0F);
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
            imgViewBackground.setImageDrawable(ob);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txtSearch.addTextChangedListener(new SearchTextWatcher(this));
        txtSearch.setOnEditorActionListener(new OverlayTabSearchActionListener(this));

        updateKeyboardPresence(cdlOverlayTabsScreenContainer);

        // Three-second timer with a 3000 ms tick interval, started at the end of setup.
        OverlayTabCountDownTimer timeToOpenTab = new OverlayTabCountDownTimer(this, 3000, 3000);
        timeToOpenTab.start();
    }

    public void searchFilter() {
        // A non-empty query hides the breadcrumb and searches; an empty one goes through
        // clearSearch.
        if (txtSearch.getText() != null && !StringUtils.isEmpty(txtSearch.getText().toString())) {
            llBreadcrumb.setVisibility(View.GONE);
            pagerAdapter.applySearch(txtSearch.getText().toString());
        } else {
            txtSearch.setText("");
            clearTxtBtn.setVisibility(View.INVISIBLE);
            clearSearch();
        }
    }

    /**
     * Assigned in onCreate from R.id.loading_view.
     */
    View loadingView;

    // sets the touch listener on every view of the layout except the text fields
    public void updateKeyboardPresence(View layout) {
        // Walks the tree depth-first: each non-EditText view gets an OverlayTabTouchListener, and
        // ViewGroup children are visited recursively.
        if (!(layout instanceof EditText)) {
            layout.setOnTouchListener(new OverlayTabTouchListener(this));
        }
        if (layout instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
                updateKeyboardPresence(((ViewGroup) layout).getChildAt(i));
            }
        }
    }
}
