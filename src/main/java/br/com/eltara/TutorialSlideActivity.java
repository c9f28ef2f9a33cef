/*
 * Full-screen tutorial pager of seven slide fragments built in onCreate: a video intro, five image
 * slides for the movement, sequence, stabilization, selection and mask tools, and a closing video
 * slide marked as the end. A ViewPager with a depth transformer shows them through an adapter that
 * hands out the list's own fragment instances. A row of bullet dots marks the page held in
 * currentPage. Back steps one page left, the skip button stays hidden until the tutorial has been
 * viewed once, and finishTutorial closes the screen.
 */
package br.com.eltara;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.BitmapDecoder;
import app.media.MediaUtils;

import br.com.eltara.animation.DepthPageTransformer;
import br.com.eltara.fragments.SlideFragment;
import br.com.eltara.util.AppUtils;
import br.com.eltara.util.PrefsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TutorialSlideActivity extends FragmentActivity {

    ViewPager viewPager;

    private PagerAdapter pagerAdapter;
    /**
     * Slide order in this list is page order, and the adapter reads it directly, so index i is
     * page i.
     */
    List<SlideFragment> slides = new CopyOnWriteArrayList<SlideFragment>();
    /**
     * Zero-based index of the page whose dot populateDots draws as active.
     */
    int currentPage = 0;

    static {
        // Enables vector drawables from resources for the support library, once when the class
        // loads and so before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove notification bar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setTitle(getResources().getString(R.string.menu_item_tutorial));
        setContentView(R.layout.activity_screen_slide);


        SlideFragment introSlide = new SlideFragment();
        introSlide.setVideoWithText("introducao_tutorial", "", getString(R.string.tutorial_slide_introducao_subtitulo), getResources().getString(R.string.tutorial_slide_introducao_texto), false);
        SlideFragment movementSlide = new SlideFragment();
        movementSlide.setImageContent(BitmapDecoder.loadDrawable(this, R.drawable.tutorial_movimento), BitmapDecoder.loadDrawable(this, R.drawable.ic_tool_movimento, Color.WHITE), getString(R.string.tutorial_slide_movimento_titulo), getString(R.string.tutorial_slide_movimento_subtitulo), getResources().getStringArray(R.array.tutorial_slide_movimento_texto));
        SlideFragment sequenceSlide = new SlideFragment();
        sequenceSlide.setImageContent(BitmapDecoder.loadDrawable(this, R.drawable.tutorial_sequencia), BitmapDecoder.loadDrawable(this, R.drawable.ic_tool_sequencia, Color.WHITE), getString(R.string.tutorial_slide_sequencia_titulo), getString(R.string.tutorial_slide_sequencia_subtitulo), getResources().getStringArray(R.array.tutorial_slide_sequencia_texto));
        SlideFragment stabilizeSlide = new SlideFragment();
        stabilizeSlide.setImageContent(BitmapDecoder.loadDrawable(this, R.drawable.tutorial_estabilizacao), BitmapDecoder.loadDrawable(this, R.drawable.ic_tool_estabilizar, Color.WHITE), getString(R.string.tutorial_slide_estabilizacao_titulo), getString(R.string.tutorial_slide_estabilizacao_subtitulo), getResources().getStringArray(R.array.tutorial_slide_estabilizacao_texto));
        SlideFragment selectSlide = new SlideFragment();
        selectSlide.setImageContent(BitmapDecoder.loadDrawable(this, R.drawable.tutorial_selecao), BitmapDecoder.loadDrawable(this, R.drawable.ic_tool_selecionar, Color.WHITE), getString(R.string.tutorial_slide_selecao_titulo), getString(R.string.tutorial_slide_selecao_subtitulo), getResources().getStringArray(R.array.tutorial_slide_selecao_texto));
        SlideFragment maskSlide = new SlideFragment();
        maskSlide.setImageContent(BitmapDecoder.loadDrawable(this, R.drawable.tutorial_mascara), BitmapDecoder.loadDrawable(this, R.drawable.ic_tool_mascara, Color.WHITE), getString(R.string.tutorial_slide_mascara_titulo), getString(R.string.tutorial_slide_mascara_subtitulo), getResources().getStringArray(R.array.tutorial_slide_mascara_texto));

        SlideFragment endSlide = new SlideFragment();
        endSlide.setEndSlide(true);
        endSlide.setVideoWithTexts("encerramento_tutorial", "", getString(R.string.tutorial_slide_encerramento_subtitulo), getResources().getStringArray(R.array.tutorial_slide_encerramento_texto), true);

        // Clearing first guarantees the list holds exactly these seven slides, indexes 0 (intro)
        // through 6 (end).
        slides.clear();
        slides.add(introSlide);
        slides.add(movementSlide);
        slides.add(sequenceSlide);
        slides.add(stabilizeSlide);
        slides.add(selectSlide);
        slides.add(maskSlide);
        slides.add(endSlide);

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The true argument makes the pager draw pages in reverse order while transforming them.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new TutorialPageChangeListener(this));
        // Dots are built after the slides are in the list, since populateDots makes one dot per
        // slide.
        populateDots();

        Button btPularTutorial = findViewById(R.id.pularTutorial);
        btPularTutorial.setOnClickListener(new TutorialSkipClickListener(this));
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on
        // later runs when it is shown.
        if (!PrefsUtils.isTutorialViewed(this))
            btPularTutorial.setVisibility(View.INVISIBLE);
        Button btProximoTutorial = findViewById(R.id.proximoTutorial);
        btProximoTutorial.setOnClickListener(new TutorialNextClickListener(this));

    }

    @Override
    public void onBackPressed() {
        // Back only moves one page left, so page 3 goes to 2. On page 0 nothing happens, because
        // super.onBackPressed is never called, so back alone never leaves the tutorial.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }

    }

    final void populateDots() {
        LinearLayout layoutDots = findViewById(R.id.layoutDots);
        // Removing the old dots first lets this run again after currentPage changes without adding
        // duplicates. With seven slides and currentPage 2, the third of the seven dots gets the
        // active color.
        layoutDots.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            TextView dot = new TextView(this);
            // setTextSize with one argument uses scaled pixels, so 35 follows the user's font
            // scale.
            dot.setTextSize(35);
            int slideDotColorResource = (currentPage == i) ? R.color.dotSlideActive : R.color.dotSlideInactive;
            dot.setTextColor(MediaUtils.getColorCompat(this, slideDotColorResource));
            // From API 24 the flagged fromHtml is used, since older versions only have the
            // single-argument one; both turn the entity into a bullet character.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dot.setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dot.setText(Html.fromHtml("&#8226;"));
            }

            layoutDots.addView(dot);
        }
    }

    /*
    Método utilizado para encerrar o tutorial.
    * */
    final void finishTutorial() {
        finish();
        // finish only schedules the close, so this call still runs on the live activity.
        AppUtils.lockOrientation(TutorialSlideActivity.this, false);
    }

    /**
     * Pager adapter over the tutorial slides.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment instances instead of creating new ones, so the setup
            // done in onCreate reaches the pager.
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }

}
