/*
 * Lets the user type a text sticker over a blurred copy of the project image, then returns it to
 * the caller as a rendered bitmap plus its style values. onCreate loads the project and either
 * restores a TextoProjeto for editing or sets defaults for a new text. The size bar, sample color
 * list, font button and background button then change shared fields (textSize, currentColor,
 * textColor, backgroundColor, colorChangeCount, fontIndex, fontName). addOverlayText reads those
 * fields, captures the edit text's drawing cache and saves it through BitmapDecoder. It then
 * finishes with an Intent carrying a TextStickerConfig and the saved URI.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.eltara.adapters.SampleColorAdapter;
import br.com.eltara.configs.TextStickerConfig;
import br.com.eltara.plans.FontStyle;
import br.com.eltara.widgets.NoUnderlineSpan;
import br.com.eltara.util.AppUtils;
import br.com.eltara.util.BlurUtils;
import br.com.eltara.views.AutoFitEditText;
import br.com.eltara.views.KeyboardUtils;

import butterknife.ButterKnife;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.media.BitmapDecoder;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.beans.TextoProjeto;

public class OverlayInputTextActivity extends AppCompatActivity
    implements SeekBar.OnSeekBarChangeListener, SampleColorAdapter.ColorSelectListener {
    AutoFitEditText txtInputOverlay;

    RelativeLayout btnInsertText;
    SeekBar seekBar;
    RecyclerView recyclerViewColors;
    TextView
        txtViewChangeFontBtn;
    RelativeLayout       rlmain;
    RelativeLayout       parentLayoutOfEditText;
    ImageView
        imgViewBackground;
    private Projeto     project;
    private TextoProjeto textProject;
    private DatabaseHelper database = DatabaseHelper.getInstance();
    /**
     * Index into fonts of the typeface on screen; onChangeFont advances it and onCreate sets it by
     * matching the stored typeface.
     */
    private int  fontIndex           = 0;
    /**
     * Background-button taps counted after a background was applied; cycleTextColor resets the
     * cycle once this reaches 2.
     */
    private int  colorChangeCount    = 0;
    private Typeface             typeface;
    private String               fontName;
    private FontStyle[]          fonts                 = FontStyle.values();
    /**
     * Text color captured when a background is first applied, or loaded when editing; restored
     * when the background is removed. Null until one of these happens.
     */
    private String               textColor             = null;
    /**
     * Color written to the result as the text color (fontStyle); starts as white.
     */
    private String               currentColor          = "#FFFFFF";
    /**
     * Null means no background; addOverlayText then falls back to defaultBackgroundColor.
     */
    private String               backgroundColor       = null;
    /**
     * ARGB hex with zero alpha, so fully transparent; hasCustomBackground and onCreate treat it as
     * "no background".
     */
    private String               defaultBackgroundColor = "#00FFFFFF";
    /**
     * Size passed to setMinTextSize; the seek bar shows this value minus 30.
     */
    private int                  textSize;
    /**
     * Size when the screen opened, returned on edit as CONST_OLD_TEXT_SIZE.
     */
    private int                  initialTextSize;

    /**
     * With changed true, opProgress is a bar position and the size is position plus 30 (progress
     * 30 gives size 60). With changed false, opProgress is already a size and the bar is placed at
     * size minus 30 (size 60 gives progress 30).
     */
    private void applyTextSize(int opProgress, boolean changed) {
        if (changed) {
            setSeekProgress(opProgress);
            textSize = opProgress + 30;
            txtInputOverlay.setMinTextSize(AppUtils.toFloat(textSize), true);
        } else {
            setSeekProgress(opProgress - 30);
            textSize = opProgress;
            txtInputOverlay.setMinTextSize(AppUtils.toFloat(textSize), true);
        }
    }

    private void setSeekProgress(int progress) {
        // Integer division truncates before Math.round, so the bar snaps down to a multiple of 5:
        // 33 / 5 = 6, times 5 = 30. textSize still uses the unsnapped value, so progress 33 gives
        // size 63 while the bar shows 30. This setProgress call reaches onProgressChanged with
        // changed false, which that method ignores, so it does not loop.
        int unprogress = Math.round(progress / 5) * 5;
        seekBar.setProgress(unprogress);
    }

    private void updateInsertButton() {
        // Whitespace-only text counts as empty, so the confirm button stays hidden.
        if (txtInputOverlay.getText().toString().trim().length() > 0) {
            btnInsertText.setVisibility(View.VISIBLE);
        } else {
            btnInsertText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ten hex color strings, shown by SampleColorAdapter in this order.
     */
    private String[] colorOptions() {
        String[] colorOptions = { "#FFFFFF", "#000000", "#0000FF", "#FF00FF", "#00FF00", "#AAAAAA",
            "#BBBBBB", "#CCCCCC", "#DDDDDD", "#EEEEEE" };
        return colorOptions;
    }

    /**
     * Runs last in onCreate because the minimum text size is read from textSize, which must
     * already be set. Ends by requesting focus on the edit text.
     */
    private void setupEditText() {
        txtInputOverlay.setEnabled(true);
        txtInputOverlay.setFocusableInTouchMode(true);
        txtInputOverlay.setFocusable(true);
        txtInputOverlay.setEnableSizeCache(false);
        txtInputOverlay.setMinTextSize(AppUtils.toFloat(textSize), false);
        txtInputOverlay.setMovementMethod(null);
        txtInputOverlay.setSeekBar(seekBar);

        KeyboardUtils.setupHideKeyboard(this, parentLayoutOfEditText, txtInputOverlay);

        parentLayoutOfEditText.addOnLayoutChangeListener(new LayoutChangeListener(this));
        txtInputOverlay.requestFocus();
    }

    private boolean hasCustomBackground() {
        // For example, null or "#00FFFFFF" gives false and "#FF0000" gives true.
        return backgroundColor == null ? false : !backgroundColor.equals(defaultBackgroundColor);
    }

    private void tintSeekBar() {
        // Expects the progress drawable to be a LayerDrawable with at least two layers; layers 0
        // and 1 are both tinted pure white.
        LayerDrawable progDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = progDrawable.getDrawable(0);
        Drawable background = progDrawable.getDrawable(1);
        progress.setColorFilter(ContextCompat.getColor(this, R.color.pure_white),
            PorterDuff.Mode.SRC_IN);
        background.setColorFilter(ContextCompat.getColor(this, R.color.pure_white),
            PorterDuff.Mode.SRC_IN);
    }

    private void useTextColorAsBackground() {
        // The current text color becomes the rounded background's tint, and the text flips to
        // black if it was white, else to white.
        int textColor = txtInputOverlay.getCurrentTextColor();

        txtInputOverlay.setBackgroundResource(R.drawable.rounded_corners_style);
        txtInputOverlay.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        // Masking drops alpha, so 0xFFFF0000 is stored as "#FF0000".
        backgroundColor = String.format("#%06X", 0xFFFFFF & textColor);
        int finalColor = textColor == Color.WHITE ? Color.BLACK : Color.WHITE;
        txtInputOverlay.setTextColor(finalColor);
        currentColor = String.format("#%06X", 0xFFFFFF & finalColor);
    }

    private void cycleTextColor() {
        // While fewer than two extra taps have happened, each call swaps the text between white
        // and black. On reaching 2 it removes the background, restores textColor and resets the
        // counter.
        if (colorChangeCount < 2) {
            int finalColor =
                txtInputOverlay.getCurrentTextColor() == Color.WHITE ? Color.BLACK : Color.WHITE;
            txtInputOverlay.setTextColor(finalColor);
            currentColor = txtInputOverlay.getCurrentTextColor() == Color.WHITE ? "#FFFFFF"
                : "#000000";
        } else {
            txtInputOverlay.setBackground(null);
            txtInputOverlay.setTextColor(Color.parseColor(textColor));
            colorChangeCount = 0;
            backgroundColor = null;
            currentColor = textColor;
        }
    }

    private void advanceBackgroundColor() {
        // Trace for textColor "#FF0000": tap 1 (in onChangeBackgrnd) gives a red background with
        // white text; tap 2 gives count 1 and black text; tap 3 gives count 2, so the background
        // is cleared and red text restored. For white or black, tap 2 clears at once.
        int color = Color.parseColor(textColor);
        if (color != Color.WHITE && color != Color.BLACK) {
            colorChangeCount += 1;
            cycleTextColor();
        } else {
            txtInputOverlay.setBackground(null);
            txtInputOverlay.setTextColor(Color.parseColor(textColor));
            backgroundColor = null;
            currentColor = textColor;
        }
    }

    public void addOverlayText() {
        // The whole text gets a NoUnderlineSpan before the view is drawn into the bitmap.
        Spannable e = txtInputOverlay.getEditableText();
        e.setSpan(new NoUnderlineSpan(), 0, e.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String text = txtInputOverlay.getText().toString();
        // Empty or blank text finishes without setResult, so the caller gets the default
        // RESULT_CANCELED.
        if (text.trim().length() > 0) {
            Uri imageURI = null;
            // Unset background and font fall back to the transparent default and DEFAULTBOLD.
            String tmpBackground = backgroundColor == null ? defaultBackgroundColor : backgroundColor;
            String tmpFont =
                fontName == null ? FontStyle.DEFAULTBOLD.name() : fontName;
            if (textProject != null) {
                /* usado no cenário de reedição de um texto */
                textProject.setLayer(textSize);
                // Colors are kept as strings: the text color goes into fontStyle and the
                // background into shadowStyle, while the size goes into layer.
                textProject.setFontStyle(currentColor);
                textProject.setShadowStyle(tmpBackground);
                textProject.setFontFamily(tmpFont);
                textProject.setText(text);

                /* fill intent */
                txtInputOverlay.setCursorVisible(false);
                // The cursor was hidden just before so the caret is not drawn into the captured
                // bitmap.
                txtInputOverlay.buildDrawingCache();
                Bitmap bitmapOverlay = Bitmap.createBitmap(txtInputOverlay.getDrawingCache());
                try {
                    imageURI =
                        BitmapDecoder.saveBitmap(this, bitmapOverlay, "tmptexto" + project.getLabel(),
                            "TextoProjeto");
                } catch (Exception e1) {
                    // After a failed save, the screen closes with RESULT_CANCELED and no URI.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent intent = new Intent();

                // Built from the updated TextoProjeto, with the long layer cast back to an int
                // size.
                TextStickerConfig stickerConfig =
                    new TextStickerConfig(textProject.getText(), 0, textProject.getFontFamily(),
                        textProject.getFontStyle(), textProject.getShadowStyle(),
                        (int) textProject.getLayer());
                intent.putExtra("TEXT_DTO", textProject);
                intent.putExtra("TEXT_CONFIG", stickerConfig);
                // The project is identified by getCreatedAt, the same value onCreate reads under
                // "PROJETO" and passes to ProjetoDao.findById.
                intent.putExtra("PROJETO", project.getCreatedAt());
                intent.putExtra("CONST_OLD_TEXT_SIZE", initialTextSize);
                intent.putExtra("CONST_BMP_URL", imageURI);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                /* used when a new text is clicked */
                txtInputOverlay.setCursorVisible(false);
                txtInputOverlay.buildDrawingCache();
                Bitmap bitmapOverlay = Bitmap.createBitmap(txtInputOverlay.getDrawingCache());
                try {
                    imageURI =
                        BitmapDecoder.saveBitmap(this, bitmapOverlay, "tmptexto" + project.getLabel(),
                            "TextoProjeto");
                } catch (Exception e1) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                // New texts return no TEXT_DTO or CONST_OLD_TEXT_SIZE; the config is built
                // straight from the local values.
                TextStickerConfig stickerConfig =
                    new TextStickerConfig(text, 0, tmpFont, currentColor, tmpBackground, textSize);

                Intent intent = new Intent();
                intent.putExtra("TEXT_CONFIG", stickerConfig);
                intent.putExtra("PROJETO", project.getCreatedAt());
                intent.putExtra("CONST_BMP_URL", imageURI);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            finish();
        }
    }

    public void afterTextChanged() {
        updateInsertButton();
    }

    public void beforeTextChanged() {
        updateInsertButton();
    }

    @Override
    public void onColorSelected(String color) {
        currentColor = color;
    }

    public void closeBtnInputTxt() {
        finish();
    }

    public void onChangeBackgrnd() {
        // First tap applies the current color as background; later taps go through
        // advanceBackgroundColor.
        if (!hasCustomBackground()) {
            textColor = currentColor;

            useTextColorAsBackground();
        } else {
            advanceBackgroundColor();
        }
    }

    public void onChangeFont() {
        // Wraps past the last font: with N fonts, index N-1 becomes N, which fails the bound and
        // resets to 0. The font button is set to the same typeface as the text.
        fontIndex++;
        if (fontIndex < fonts.length) {
            typeface = fonts[fontIndex].getTypeface();
            fontName = fonts[fontIndex].name();
            txtInputOverlay.setTypeface(typeface);
            txtViewChangeFontBtn.setTypeface(typeface);
        } else {
            fontIndex = 0;
            typeface = fonts[fontIndex].getTypeface();
            fontName = fonts[fontIndex].name();
            txtInputOverlay.setTypeface(typeface);
            txtViewChangeFontBtn.setTypeface(typeface);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay_input_text);
        ButterKnife.bind(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Progress 0 to 101 maps to sizes 30 to 131.
        seekBar.setMax(101);
        tintSeekBar();

        // -1 is passed on when no id was supplied.
        long projectId = -1;
        if (savedInstanceState != null) {
            projectId = savedInstanceState.getLong("PROJETO", -1);
            textProject =
                savedInstanceState.getParcelable("TEXT_VIEW");
        } else {
            Intent intent = getIntent();
            projectId = intent.getLongExtra("PROJETO", -1);
            textProject = intent.getParcelableExtra("TEXT_VIEW");
        }
        project = ProjetoDao.findById(database, projectId);
        // Longest side capped at 800: a 1200x900 project gives 800, a 640x480 one gives 640.
        int coef = Math.min(800,
            project.getWidth() > project.getHeight() ? project.getWidth() : project.getHeight());

        project.decodeScaled(coef);

        if (textProject != null) {
            /* usado nos casos de textos que já já existem (edição) */
            txtInputOverlay.setText(textProject.getText());
            txtInputOverlay.setTextColor(Color.parseColor(textProject.getFontStyle()));
            textColor = textProject.getFontStyle();
            currentColor = textProject.getFontStyle();

            // The transparent default is drawn as a plain background color; any other value gets
            // the rounded drawable tinted with it.
            if (textProject.getShadowStyle().equals(defaultBackgroundColor)) {
                txtInputOverlay.setBackgroundColor(Color.parseColor(textProject.getShadowStyle()));
            } else {
                txtInputOverlay.setBackgroundResource(R.drawable.rounded_corners_style);
                txtInputOverlay.getBackground()
                    .setColorFilter(Color.parseColor(textProject.getShadowStyle()),
                        PorterDuff.Mode.SRC_ATOP);
            }
            backgroundColor = textProject.getShadowStyle();
            typeface = FontStyle.resolveTypeface(textProject.getFontFamily());
            fontName = textProject.getFontFamily();
            txtInputOverlay.setTypeface(typeface);
            txtViewChangeFontBtn.setTypeface(typeface);

            // If no enum font matches, fontIndex stays 0, so the next font tap shows fonts[1].
            for (int i = 0; i < fonts.length; i++) {
                if (typeface.equals(fonts[i].getTypeface())) {
                    fontIndex = i;
                    break;
                }
            }
            textSize = Long.valueOf(textProject.getLayer()).intValue();
            // Called with changed false because textSize is a size, not a bar position.
            applyTextSize(textSize, false);

            initialTextSize = textSize;
        } else {
            /* usado nos casos de textos novos (não existentes) */
            textSize = 60;
            // A new text starts at size 60, bar position 30.
            applyTextSize(60, false);

            initialTextSize = textSize;

            fontName = FontStyle.DEFAULTBOLD.name();
            typeface = FontStyle.resolveTypeface(fontName);
            txtInputOverlay.setTypeface(typeface);
            txtViewChangeFontBtn.setTypeface(typeface);
        }
        Bitmap bitmap =
            BlurUtils.blurBitmap(this, project.getBitmap(), 25.0F, 1.0F);
        BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
        imgViewBackground.setImageDrawable(ob);

        LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewColors.setLayoutManager(linearLayoutManager);
        // The activity is passed as the ColorSelectListener, so color taps reach onColorSelected.
        SampleColorAdapter sampleColorAdapter = new SampleColorAdapter(colorOptions(), this);
        recyclerViewColors.setAdapter(sampleColorAdapter);

        setupEditText();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {
        // Only user drags resize the text; programmatic setProgress calls are ignored here.
        if (changed) {
            applyTextSize(progress, changed);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // getCreatedAt is stored as the id that onCreate later passes to ProjetoDao.findById.
        outState.putLong("PROJETO", project.getCreatedAt());
        outState.putParcelable("TEXT_VIEW", textProject);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onTextChanged() {
    }

}
