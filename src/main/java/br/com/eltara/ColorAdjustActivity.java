package br.com.eltara;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.media.BitmapDecoder;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Adjusts brightness, contrast, hue, saturation and blur with one 0..100 seekbar, always filtering
 * from baseBitmap so the adjustments do not pile up.
 */
public class ColorAdjustActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener, BitmapCallback {


    SeekBar seekValue;
    HorizontalScrollView tools;
    RelativeLayout rlConfirmButton;
    RelativeLayout rlResetButton;
    RelativeLayout buttonBack;
    LinearLayout llColorAdjustToolsContainer;

    //tools
    LinearLayout llToolHue;
    LinearLayout llToolContrast;
    LinearLayout llToolBrightness;
    LinearLayout llToolBlur;
    LinearLayout llToolSaturation;

    ImageView ivToolHueIcon;
    ImageView ivToolContrastIcon;
    ImageView ivToolBrightnessIcon;
    ImageView ivToolBlurIcon;
    ImageView ivToolSaturationIcon;

    TextView txtToolHueLabel;
    TextView txtToolContrastLabel;
    TextView txtToolBrightnessLabel;
    TextView txtToolBlurLabel;
    TextView txtToolSaturationLabel;



    private Uri projectUri;
    private Projeto project;

    private AdjustType adjustType = AdjustType.BRILHO;

    Bitmap currentBitmap;

    float currentValue;
    /** range of values (distance between center and min or max)*/
    float valueRange;
    float progressFraction;
    float adjustedValue;

    private Bitmap baseBitmap;

    private float brightnessValue = AdjustType.BRILHO.defaultValue;
    private float contrastValue = AdjustType.CONTRASTE.defaultValue;
    private float hueValue = AdjustType.MATIZ.defaultValue;
    private float saturationValue = AdjustType.SATURACAO.defaultValue;
    private float lightValue = AdjustType.LUZ.defaultValue;
    private float shadowValue = AdjustType.SOMBRA.defaultValue;
    private float blurValue = AdjustType.BLUR.defaultValue;


    private Bitmap loadedBitmap;
    private ImageView imageView;

    TextView txtSeekbarValue;
    /**
     * Filter engine that holds a copy of baseBitmap, set in onCreate.
     */
    GPUImage gpuImage;

    /**
     * Verifies the id of the clicked tool View (LinearLayout that contains icon and text)
     * to choose the type of adjustment and its current value.
     *
     * @param llToolSelected The View that was clicked
     */
    private void chooseTool(LinearLayout llToolSelected){
        // An unknown id leaves adjustType as it was and the value at 0.
        currentValue=0;
        switch (llToolSelected.getId()){

            case R.id.tool_brightness: adjustType = AdjustType.BRILHO; currentValue = brightnessValue; break;
            case R.id.tool_contrast: adjustType = AdjustType.CONTRASTE; currentValue = contrastValue; break;
            case R.id.tool_hue: adjustType = AdjustType.MATIZ; currentValue = hueValue; break;
            case R.id.tool_saturation: adjustType = AdjustType.SATURACAO; currentValue = saturationValue; break;
            case R.id.tool_blur: adjustType = AdjustType.BLUR; currentValue = blurValue;  break;
            default: break;
        }

    }

    /**
     * Shows in the textview the adjusted value
     * without the 50 extra, and before apply the filter,
     * that is we want display going from -100 to +100
     * @param seekBar The seekBar to take the adjusted value from
     * @param progress The position of the seekBar thumb
     */
    private void showValue(SeekBar seekBar, int progress) {
        if (adjustType != AdjustType.BLUR) {
            // For example, progress 75 shows as 50 and progress 0 as -100. Blur shows the raw
            // 0..100.
            progress -= 50;
            progress *= 2;
        }
        txtSeekbarValue.setText("" + progress);
    }

    /**
     * Saves the adjusted bitmap and returns its Uri as the result
     */
    public void onConfirmButton() {
        try{
            showLoading();

            Intent intResult = new Intent();
            // The result Uri points to the current bitmap; on failure the loading indicator
            // stays shown and the activity stays open.
            intResult.setData(BitmapDecoder.saveBitmap(this, currentBitmap, "ColorAdjust", getResources().getString(R.string.temp_folder)));
            setResult(RESULT_OK, intResult);
            finish();
        }catch (Exception e){
            Crashlytics.logException(e);
            Toast.makeText(this, R.string.error_load_content, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Applyes the correspond filter to the bitmap
     *
     * @param gpuFilter The filter that will be applyed
     */
    private void applyFilters(GPUImageFilterGroup gpuFilter){

        //Se o brilho for diferente do valor padrão...
        if (brightnessValue != AdjustType.BRILHO.defaultValue)
            gpuFilter.addFilter(new GPUImageBrightnessFilter(brightnessValue));

        //Se o contraste for diferente do valor padrão...
        if (contrastValue != AdjustType.CONTRASTE.defaultValue)
            gpuFilter.addFilter(new GPUImageContrastFilter(contrastValue));

        //Se o matiz for diferente do valor padrão...
        if (hueValue != AdjustType.MATIZ.defaultValue)
            gpuFilter.addFilter(new GPUImageHueFilter(hueValue));

        //Se a saturacao for diferente do valor padrão...
        if (saturationValue != AdjustType.SATURACAO.defaultValue)
            gpuFilter.addFilter(new GPUImageSaturationFilter(saturationValue));

        //Se optou por usar o Blur
        if (blurValue != AdjustType.BLUR.defaultValue)
            gpuFilter.addFilter(new GPUImageGaussianBlurFilter(blurValue));

        // If every value is at its default no filter was added, so a fresh copy of the base image
        // is shown instead of running the GPU.
        if(gpuFilter.getFilters().isEmpty())
        {
            currentBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
            imageView.setImageBitmap(currentBitmap);
        }else {
            runFilterAsync(this, gpuFilter);
        }



    }

    /**
     *Computes the adjustement value from the seekbar progress
     *
     * @param progress The seekbar progress
     */
    private void computeAdjustedValue(int progress){
        // When default equals min, as with blur, progress maps linearly from min. For example, 60
        // gives 15*0.6 = 9.
        valueRange = adjustType.maxValue - adjustType.minValue;
        progressFraction = (float)progress / 100;
        adjustedValue = valueRange * progressFraction + adjustType.defaultValue;
        // When the default lies inside the range, 50 is the default and each half maps separately.
        // For example, contrast at 25 gives 0 + 1*0.5 = 0.5, and at 75 gives 1 + 3*0.5 = 2.5.
        if (adjustType.minValue != adjustType.defaultValue) {
            valueRange =  adjustType.maxValue - adjustType.defaultValue;
            progressFraction = (float)(progress-50) / 50;
            adjustedValue = valueRange * progressFraction + adjustType.defaultValue;
            if (progress <= 50) {
                progressFraction = (float)progress / 50;
                valueRange = adjustType.defaultValue - adjustType.minValue;
                adjustedValue = valueRange * progressFraction + adjustType.minValue;
            }
        }
    }

    /**
     * Highlights the brightness tool
     */
    private void highlightBrightnessTool() {
        llToolBrightness.setBackgroundColor(getResources().getColor(R.color.color_adjust_tool_selected));
        this.tintIcon(ivToolBrightnessIcon, this, R.color.pure_white);
        txtToolBrightnessLabel.setTextColor(getResources().getColor(R.color.pure_white));
    }

    /**
     * Returns the toolbar item of the given adjust type, brightness when none matches
     */
    private LinearLayout toolFor(AdjustType type) {
        switch (type) {
            case CONTRASTE: return llToolContrast;
            case MATIZ: return llToolHue;
            case SATURACAO: return llToolSaturation;
            case BLUR: return llToolBlur;
            default: return llToolBrightness;
        }
    }

    /**
     * Bitmap comes after gpuFilter to apply in image,
     * then the method imageView.setImageBitmap(bitmap) is called
     * and the image is viewed
     *
     * @param bitmap The filtered bitmap
     */
    @Override
    public void deliver(Bitmap bitmap){
        // This becomes the bitmap that confirm saves.
        currentBitmap= bitmap;
        imageView.setImageBitmap(currentBitmap);
    }

    /**
     * Resets the value of the selected adjustment to its default value.
     */
    private void loadAdjustmentValue() {
        switch (adjustType){
            case BRILHO: brightnessValue = adjustType.defaultValue; break;
            case CONTRASTE: contrastValue = adjustType.defaultValue; break;
            case MATIZ: hueValue = adjustType.defaultValue; break;
            case SATURACAO: saturationValue = adjustType.defaultValue; break;
            case BLUR: blurValue = adjustType.defaultValue; break;
            default: break;
        }
    }


    /**
     * Tints the icon with the given color resource
     *
     * @param ivIcon Icon to be tinted
     */
    public void tintIcon(ImageView ivIcon, Context context, int color){
        DrawableCompat.setTint(ivIcon.getDrawable(), ContextCompat.getColor(context, color));
    }





    /**
     * Reset all adjust values to their default values
     */
    private void resetAdjustmentValues(){
        brightnessValue = AdjustType.BRILHO.defaultValue;
        contrastValue = AdjustType.CONTRASTE.defaultValue;
        hueValue = AdjustType.MATIZ.defaultValue;
        saturationValue = AdjustType.SATURACAO.defaultValue;
        blurValue = AdjustType.BLUR.defaultValue;
    }

    /**
     * It computes the progress fraction from current value and then
     * computes the seekbar progress
     */
    private void computeProgressFraction(){
        //calculando a fraçao em que o progress se encontra
        valueRange = adjustType.maxValue - adjustType.minValue;
        // This is the inverse of computeAdjustedValue. For example, contrast 2.5 gives 50 +
        // 1.5*50/3 = 75.
        progressFraction = ((currentValue - adjustType.minValue) * 100) / valueRange;
        //caso o valor padrao seja diferente do minimo
        if(adjustType.minValue != adjustType.defaultValue){
            valueRange = adjustType.maxValue - adjustType.defaultValue;
            progressFraction = 50f + ((currentValue - adjustType.defaultValue) * 50f) / valueRange;
            //esta abaixo do default?
            if(currentValue <= adjustType.defaultValue){
                valueRange = adjustType.defaultValue - adjustType.minValue;
                // For example, contrast 0.5 gives 0.5/1*50 = 25.
                progressFraction = (currentValue - adjustType.minValue)/valueRange * 50;
            }
        }
    }

    /**
     * Stores the adjusted value in the value
     * corresponding to the adjust type
     * and applies the filters
     */
    private void applyCurrentAdjustment(){
        // A new group is built each time, so every filter that is not at its default is applied
        // again from the base image.
        GPUImageFilterGroup gpuFilter = new GPUImageFilterGroup();

        switch (adjustType){
            case BRILHO: brightnessValue = adjustedValue;
                applyFilters(gpuFilter); break;
            case CONTRASTE: contrastValue = adjustedValue;
                applyFilters(gpuFilter); break;
            case MATIZ: hueValue = adjustedValue;
                applyFilters(gpuFilter); break;
            case SATURACAO: saturationValue = adjustedValue;
                applyFilters(gpuFilter); break;
            case BLUR: blurValue = adjustedValue;
                applyFilters(gpuFilter); break;
            default: applyFilters(gpuFilter); break;
        }
    }

    /**
     * Sets the chosen filter on the image and
     * posts to the UI thread the delivery of
     * the resulting bitmap
     *
     * @param bitmapCallback The entity that will deliver
     *                       the final result of this method
     * @param gpuFilter The filter that will be applyed
     */
    public void runFilterAsync(final BitmapCallback bitmapCallback, final GPUImageFilterGroup gpuFilter) {
        gpuImage.setFilter(gpuFilter);
        // The result is delivered through a runnable on the UI thread.
        this.runOnUiThread(new ColorAdjustRunnable(this, bitmapCallback));
    }

    /**
     * Handles the back button
     */
    public void backPress(){
        onBackPressed();
    }

    /**
     * After a tool(LinearLayout) is clicked in the toolbar,
     * it is given a visual state to indicate that is selected or not.
     * Also, it tints the icon and changes the text color
     * depending on selected or not
     *
     * @param llToolSelected The clicked item
     *                       in the toolbar of color adjust tools
     */
    public void selectColorAdjustToolItem(LinearLayout llToolSelected){
        // Assumes each toolbar child is a LinearLayout with the icon at index 0 and the label at
        // index 1.
        for (int i = 0; i < llColorAdjustToolsContainer.getChildCount(); i++){
            LinearLayout ll = (LinearLayout) llColorAdjustToolsContainer.getChildAt(i);
            if(llToolSelected == ll){
                llToolSelected.setBackgroundColor(
                        getResources().getColor(R.color.color_adjust_tool_selected)
                );

                tintIcon((ImageView) llToolSelected.getChildAt(0), this, R.color.pure_white);

                //TextView
                ((TextView) llToolSelected.getChildAt(1))
                        .setTextColor(getResources().getColor(R.color.pure_white));
            } else {
                ll.setBackgroundColor(getResources().getColor(R.color.color_adjust_toobar));
                //alterar cor ambos os textos para R.color.color_adjust_tools
                tintIcon((ImageView) ll.getChildAt(0), this, R.color.color_adjust_tools);
                ((TextView) ll.getChildAt(1))
                        .setTextColor(getResources().getColor(R.color.color_adjust_tools));
            }
        }

        chooseTool(llToolSelected);
        computeProgressFraction();
        // The fraction is truncated to int, so the thumb can land one step below the exact value.
        seekValue.setProgress((int)progressFraction);
        showValue(seekValue, (int)progressFraction);

        if(currentBitmap != null){
            // This keeps a snapshot of the current result when switching tools.
            loadedBitmap = currentBitmap.copy(currentBitmap.getConfig(), true);
        }
    }

    /**
     * Initializes the resources needed to the image adjust,
     * handling incoming data if necessary
     *
     * @param savedInstanceState The collection with data that was saved
     *                           before a configuration change(if occurred)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_ajust);

        ButterKnife.bind(this);

        // This throws if the PROJETO extra is missing.
        project = (Projeto)getIntent().getExtras().get("PROJETO");
        //salvando o Uri da imagem carregada
        projectUri = project.getSourceUri();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        seekValue.setMax(100);
        seekValue.setProgress(50);
        seekValue.setOnSeekBarChangeListener(this);

        imageView = findViewById(R.id.imageColorAdjust);

        //Carregamos a imagem para efetuar o processamento!!!
        loadedBitmap = BitmapDecoder.loadBitmap(projectUri);


        // set the cancel button color to red
        rlResetButton.getBackground().setColorFilter(
                getResources().getColor(R.color.red_action_button),
                PorterDuff.Mode.SRC_ATOP
        );

        // set the confirm button color to green
        rlConfirmButton.getBackground().setColorFilter(
                getResources().getColor(R.color.green_action_button),
                PorterDuff.Mode.SRC_ATOP
        );

        if(loadedBitmap == null){
            Toast.makeText(this,getResources().getText(R.string.load_image_fail), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The loaded image is copied so filters always start from an untouched copy.
        baseBitmap = loadedBitmap.copy(loadedBitmap.getConfig(), true);

        currentBitmap = loadedBitmap;
        imageView.setImageBitmap(currentBitmap);

        if(savedInstanceState!=null){
            // Restored values are reapplied to the image and the restored tool is selected once
            // the filter engine is ready.
            brightnessValue = savedInstanceState.getFloat("SAVE_BRILHO");
            contrastValue = savedInstanceState.getFloat("SAVE_CONTRASTE");
            hueValue = savedInstanceState.getFloat("SAVE_MATIZ");
            saturationValue = savedInstanceState.getFloat("SAVE_SATURACAO");
            lightValue = savedInstanceState.getFloat("SAVE_LUZ");
            shadowValue = savedInstanceState.getFloat("SAVE_SOMBRA");
            blurValue = savedInstanceState.getFloat("SAVE_BLUR");
            adjustType = AdjustType.fromId(savedInstanceState.getInt("SAVE_OPCAO"));
        }

        if(savedInstanceState == null) highlightBrightnessTool();


        ViewCompat.setElevation(this.buttonBack, 1);

        gpuImage = new GPUImage(this);
        // The filter engine gets its own copy; resetImageToOriginal hands it the backup's.
        gpuImage.setImage(baseBitmap.copy(baseBitmap.getConfig(), true));

        if(savedInstanceState != null){
            selectColorAdjustToolItem(toolFor(adjustType));
            applyFilters(new GPUImageFilterGroup());
        }
    }

    /**
     * It adjusts the seekbar value and shows it in the textview,
     * computes the adjusted value
     * and applies the giving adjustment
     *
     * @param seekBar its associated seekbar
     * @param progress the seekbar thumb progress
     * @param fromUser true if the value was set by the user and false otherwise
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags apply a filter; setProgress calls from code are ignored here.
        if (fromUser) {
            computeAdjustedValue(progress);
            showValue(seekBar, progress);
            applyCurrentAdjustment();
        }
    }


    /**
     *
     * Stores the current adjust options in the bundle
     *
     * @param outState The bundle to store the data
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putInt("SAVE_OPCAO", adjustType.id);
        outState.putFloat("SAVE_BRILHO", brightnessValue);
        outState.putFloat("SAVE_CONTRASTE", contrastValue);
        outState.putFloat("SAVE_MATIZ", hueValue);
        outState.putFloat("SAVE_SATURACAO", saturationValue);
        outState.putFloat("SAVE_LUZ", lightValue);
        outState.putFloat("SAVE_SOMBRA", shadowValue);
        outState.putFloat("SAVE_BLUR", blurValue);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Resets image to its original state and reset all its values
     */
    public void resetImageToOriginal(){

        //definimos os valores das configurações para o valor padrao dos filtros
        StringBuilder pathBkp = new StringBuilder("/");
        // Rebuilds the absolute path in the source folder, replacing the png segment with
        // "<createdAt>_backup.png".
        for(String p : project.getSourceUri().getPathSegments()) {
            if(p.contains("png")) {
                pathBkp.append(project.getCreatedAt()).append("_backup.png");
            } else {
                pathBkp.append(p).append("/");
            }
        }
        File backup = new File(pathBkp.toString());
        if(backup.exists()) {
            Bitmap bitmap = BitmapDecoder.loadBitmap(Uri.parse(pathBkp.toString()));
            imageView.setImageBitmap(bitmap);
            currentBitmap = bitmap;
            // baseBitmap and the filter engine's copy are reset, so later adjustments start from
            // the backup. The loaded bitmap is not null-checked.
            baseBitmap = bitmap;
            gpuImage.setImage(baseBitmap.copy(baseBitmap.getConfig(), true));
            seekValue.setMax(100);
            seekValue.setProgress(50);
            resetAdjustmentValues();
            showValue(seekValue, 50);
        } else {
            Toast.makeText(this, "backup não encontrado", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     *Reset and set data in textview and seekbar
     * to the adjust default value
     */
    public void setDefaultAdjustmentValue(){
        currentValue = adjustType.defaultValue;
        loadAdjustmentValue();
        computeProgressFraction();
        seekValue.setProgress((int)progressFraction);
        showValue(seekValue, (int)progressFraction);
        // Going back through the progress keeps the value, state and shown image in step with the
        // default.
        computeAdjustedValue((int)progressFraction);
        applyCurrentAdjustment();
    }

    public enum AdjustType {
        /**
         * Arguments are id, default, min and max. The id is saved in the instance state, so
         * existing ids must not change.
         */
        BRILHO(0, 0f, -1f, 1f),
        CONTRASTE(1, 1f, 0f, 4f),
        MATIZ(2, 0f, -180f, 180f),
        SATURACAO(3, 1f, 0f, 2f),
        LUZ(4, 0f, 0f, 255f),
        SOMBRA(5, 0f, 0f, 255f),
        BLUR(6, 0f, 0f, 15f),
        UNKNOWN(-1, (-1f), (-1f), (-1f));

        public final int id;
        public final float defaultValue;
        public final float minValue;
        public final float maxValue;

        AdjustType(int id, float defaultValue, float minValue, float maxValue) {
            this.id = id;
            this.defaultValue = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        public static AdjustType fromId(int id) {
            for (AdjustType adjustType : AdjustType.values()) {
                if (adjustType.id == id) {
                    return adjustType;
                }
            }
            // An unmatched saved id gives UNKNOWN, which no adjust switch handles.
            return UNKNOWN;
        }

    }
}
