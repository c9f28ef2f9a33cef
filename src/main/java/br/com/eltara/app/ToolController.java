/*
 * Runs the editing toolbar as one shared instance that each activity rebinds through getInstance,
 * which stores the activity and calls init to look up every button, panel and seek bar again.
 * Clicks set the integer mode, highlight the chosen button and forward the action to the
 * ToolListener, which must be set with setListener before clicks reach branches that call it. Mask
 * painting lives in the inner MaskBrush, whose erase and clearAt calls change the mask and return
 * a preview bitmap of the affected area. Lasso selection collects points in addPoint, and
 * drawOverlay draws the mask tint, the dashed lasso and the cursor onto the result bitmap.
 */
package br.com.eltara.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.eltara.R;
import br.com.eltara.componentes.audio.AudioSelectToolView;
import br.com.eltara.touch.ToolListener;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.controllers.PreviewController;

import app.media.MediaUtils;
import app.media.OverlayColorPrefs;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles clicks for all tool buttons and the delete button; the eraser, close,
 * overlay-visibility, seek bar and audio controls get separate listener objects built with this
 * instance.
 */
public class ToolController implements View.OnClickListener {
    // Tool Modes
    public static final int MODE_MOVEMENT = 1;
    public static final int MODE_STABILIZE = 2;
    public static final int MODE_MASK = 3;
    public static final int MODE_SELECT = 4;
    public static final int MODE_SEQUENCE = 5;
    public static final int MODE_ERASER = 6;
    /**
     * Audio and none are private, yet getMode can still return them to callers.
     */
    private static final int MODE_AUDIO = 8;
    /**
     * Zero means no tool is active; cancel and the default click branch return to it.
     */
    private static final int MODE_NONE = 0;

    /**
     * Static, so mode, sizes and speed outlive the activity, while views and paints are replaced
     * on each getInstance call.
     */
    private static ToolController instance;
    /**
     * These bounds give the sequence seek bar a range of 240 - 24 = 216, with progress = width -
     * 24.
     */
    public static final int MIN_BRUSH_SIZE = Math.round(24.0F);
    public static final int MAX_BRUSH_SIZE = Math.round(240.00002F);
    /**
     * Starting sequence width; with the bounds above it shows as progress 64 - 24 = 40.
     */
    private static final int DEFAULT_BRUSH_SIZE = Math.round(64.0F);
    /**
     * Set through setListener; onClick and setMaskMode call it without a null check.
     */
    ToolListener toolListener;

    /**
     * One of the MODE_ constants, read by createBrushCursor to pick the cursor fill colour.
     */
    int mode = MODE_NONE;
    /**
     * Id of the highlighted toolbar button, or -1 when none is highlighted; getInstance uses it to
     * restore the highlight in the new views.
     */
    private int activeButtonId = -1;
    private boolean enabled = true;
    private boolean previewing = false;
    private boolean audioPlaying=false;

    private ImageButton btnMovement;
    private ImageButton btnStabilize;
    private ImageButton btnMask;
    private SeekBar brushSizeSeekBar;
    private SeekBar speedSeekBar;
    private MaskBrush maskCanvas;
    /**
     * Mask brush radius in bitmap pixels; setMaskMode shows it on a 0..97 bar as brushSize - 3, so
     * 20 appears as progress 17.
     */
    int brushSize = 20;
    int sequenceWidth = DEFAULT_BRUSH_SIZE;
    /**
     * Preview speed in milliseconds, shown by the speed bar inverted: progress = 10000 - speedMs,
     * so 10000 ms sits at progress 0.
     */
    int speedMs = 10000;
    private float touchX;
    private float touchY;
    /**
     * Static base stroke width in pixels, used for cursor and lasso outlines and scaled in
     * drawOverlay.
     */
    private static float strokeWidth = 4;
    private Activity activity;
    RelativeLayout maskSizePanel;
    private RelativeLayout speedPreviewPanel;
    FloatingActionButton btnDelete;
    private ImageButton btnSequence;
    private ImageButton btnViewOverlays;
    /**
     * True while a lasso stroke is in progress; drawOverlay draws the dashed path only while it is
     * set.
     */
    private boolean drawing=false;
    private Paint pathPaint;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Start and reference points of the current lasso stroke; both are null between strokes.
     */
    private Ponto startPoint;
    private Ponto lastPoint;
    private boolean showCircle=false;
    /**
     * Copy-on-write, so drawOverlay can iterate a snapshot while addPoint appends; reset and
     * setDrawing replace the list instead of clearing it.
     */
    private List<Ponto> pathPoints;
    ImageButton btnAudio;
    private AudioSelectToolView audioSelectView;
    /**
     * Set by setMaskMode and cleared on every click and on cancel.
     */
    private boolean maskEraseMode=false;
    private ImageButton btnEraser;
    private ImageButton btnCrop;
    private ImageButton btnOverlay;
    private ImageButton btnText;
    private ImageButton btnColorAdjust;
    private ImageButton btnSelect;
    /**
     * Mirrors the overlay-visibility toggle and is passed to the listener as the editing flag.
     */
    boolean overlaysVisible=true;


    private ToolController() {

        // A concurrent list is created here so that addPoint works even before the first reset.
        pathPoints = new CopyOnWriteArrayList<>();
    }

    /**
     * Creates the instance on first use, then on every call rebinds it to the given activity and
     * rebuilds views and paints.
     */
    public static ToolController getInstance(Activity activity) {

        if (instance == null) {
            instance = new ToolController();

        }
        // The activity must be stored before init, because init resolves every view through it.
        instance.activity = activity;
        // init creates a new MaskBrush, so any painted mask is dropped each time an activity takes
        // the controller.
        instance.init();
        // If a tool was active, selectTool highlights its button again in the new layout; mode
        // itself is kept.
        if(instance.mode!=MODE_NONE){
            instance.selectTool(instance.activeButtonId);
        }

        return instance;
    }

    /**
     * Switches to mask painting or mask erasing: it clears any lasso, stops the preview, shows the
     * eraser toggle and hands the listener a cursor bitmap sized to the brush.
     */
    void setMaskMode(Boolean eraseMode){

        // Selects the mask tool
        // Set the circle color depending on the mode
        // Set the action button color depending on the mode

        reset();
        stopPreview();

        // Reset the ui and listeners
        btnEraser.setVisibility(View.VISIBLE);
        // The mask bar uses its own 0..97 range with offset 3, unlike the sequence range set in
        // onClick.
        brushSizeSeekBar.setMax(97);
        brushSizeSeekBar.setProgress(brushSize-3);

        // The two modes differ in mode value, title and listener callback: the eraser exits
        // preview, while painting dismisses the current tool.
        if(eraseMode){
            maskEraseMode=true;
            mode=MODE_ERASER;
            setTitle(activity.getString(R.string.tools_text_apagar_mascara));
            toolListener.onExitPreview();
        }else{
            maskEraseMode=false;
            mode=MODE_MASK;
            setTitle(activity.getString(R.string.tools_text_mascara));
            toolListener.onDismissTool();
        }

        // Set button color
        btnEraser.setColorFilter(eraseMode? MediaUtils.getColorCompat(activity,R.color.padraoDestaque):Color.WHITE);

        // Set circle mode
        toolListener.showPreviewBitmap(getBrushSize(),createBrushCursor());

    }

    /**
     * Moves the highlight to the given button without changing mode; callers set mode themselves.
     */
    private void selectTool(int buttonId) {

        ImageButton button = activity.findViewById(buttonId);
        // Deselect previous tool
        if(mode != MODE_NONE){
            resetSelectedTool();
        }

        button.setColorFilter(ResourcesCompat.getColor(activity.getResources(), R.color.padraoDestaque, null));
        // Assumes each tool button sits in a RelativeLayout whose child at index 1 is its label
        // TextView.
        RelativeLayout layout = (RelativeLayout) button.getParent();
        TextView textView = (TextView) layout.getChildAt(1);
        textView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.padraoDestaque, null));
        // Stored so resetSelectedTool and getInstance can find the button again later.
        activeButtonId = buttonId;
    }

    /**
     * The title view is looked up inside the mask-size panel, which is also used for the sequence
     * tool.
     */
    private void setTitle(String title) {
        TextView txTitle = maskSizePanel.findViewById(R.id.txTituloFerramenta);
        txTitle.setText(title);
    }

    /**
     * Returns null when no instance exists, and also when no mask has been painted or loaded yet.
     */
    public static Bitmap getMaskBitmap() {


        if (instance!=null) {
            return instance.maskCanvas.maskBitmap;
        }

        return null;
    }

    /**
     * Needs an existing instance; before the first getInstance call this throws a
     * NullPointerException.
     */
    public static int getBrushSize() {
        return instance.brushSize;
    }

    /**
     * Shows speedMs as seconds with at most one decimal in the default locale, e.g. 2500 ms gives
     * "2.5s".
     */
    final void updateSpeedText(){
        NumberFormat decimalFormat = NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(1);

        TextView speedText = activity.findViewById(R.id.txVelocidade);
        speedText.setText(decimalFormat.format(((float) speedMs / 1000)) + "s");
    }

    /**
     * Builds a square cursor with side 2 * radius + 2 * strokeWidth; for radius 20 and width 4
     * that is 48 px, with the circle centred at 24.
     */
    final Bitmap createBrushCursor(){

        int roundBrushSize = Math.round(getBrushSize());
        float sw = strokeWidth;
        // The extra stroke-width margin on each side keeps the outline, half of which lies outside
        // the radius, from being clipped.
        Bitmap brushCursor = Bitmap.createBitmap(Math.round((roundBrushSize*2)+sw*2), Math.round((roundBrushSize*2)+sw*2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(brushCursor);

        strokePaint.setStrokeWidth(strokeWidth);

        // Mask mode fills with the user's mask colour; every other mode, the eraser included,
        // fills green.
        if(mode==MODE_MASK){
            fillPaint.setColor(maskCanvas.getOverlayColor());
        }else {
            fillPaint.setColor(Color.GREEN);
        }

        // The fill is drawn first and the outline on top, so the ring stays visible over the fill.
        canvas.drawCircle(Math.round(brushCursor.getWidth()/2f), Math.round(brushCursor.getHeight()/2f), roundBrushSize, fillPaint);
        canvas.drawCircle(Math.round(brushCursor.getWidth()/2f), Math.round(brushCursor.getHeight()/2f), roundBrushSize, strokePaint);

        return brushCursor;
    }

    /**
     * Builds a strip 10 px high showing the sequence width as a horizontal line that Ponto draws
     * with an arrow and a dot.
     */
    final Bitmap createSequenceBitmap(){

        // Adds 5 px on each side, so the line from x = 5 to x = width + 5 fits, e.g. width 64
        // gives a 74 px strip.
        int roundSequenceWidth = sequenceWidth+10;
        Bitmap brushCursor = Bitmap.createBitmap(roundSequenceWidth, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(brushCursor);

        Ponto linha = new Ponto(5,5, sequenceWidth+5,5);
        linha.drawArrow(activity,canvas,255,1);
        linha.drawDot(activity,canvas,255,1);

        return brushCursor;
    }

    /**
     * Restores the default icon and label colour on the highlighted button; does nothing when the
     * id is -1.
     */
    private void resetSelectedTool() {

        if (activeButtonId!=-1) {

            ImageButton button = activity.findViewById(activeButtonId);
            TextView textView = (TextView) ((RelativeLayout) button.getParent()).getChildAt(1);
            button.setColorFilter(ResourcesCompat.getColor(activity.getResources(), R.color.colorIconButtons, null));
            textView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.colorIconButtons, null));
        }
    }

    /**
     * Stores the touch for the cursor, then lets MaskBrush.erase paint a circle into the mask and
     * return only the part of that circle not already masked.
     */
    public Bitmap previewErase(float x, float y, float zoom){

        touchX=x;
        touchY=y;
        return maskCanvas.erase(x,y,zoom);
    }

    /**
     * SeekBar only reports real changes, so passing through 1 and 2 first makes the listener fire
     * before the bar lands on 10000 - speed, e.g. 4000 ms gives 6000.
     */
    public void setSpeed(int speed){
        speedMs = speed;
        speedSeekBar.setProgress(1);
        speedSeekBar.setProgress(2);
        speedSeekBar.setProgress(10000-speed);
    }

    /**
     * Null drops the mask; otherwise the bitmap is copied, so later painting never touches the
     * caller's bitmap.
     */
    public void setMaskBitmap(Bitmap bmp){

        if(bmp==null){
            maskCanvas.reset();
        }else {

            maskCanvas.loadMask(bmp);
        }
    }

    /**
     * Draws three layers onto resultBMP in order: the tinted mask, the dashed lasso polygon if a
     * stroke is active, and the brush cursor if enabled.
     */
    public void drawOverlay(Bitmap resultBMP, float resultBitmapScale) {

        maskCanvas.drawMaskOn(resultBMP);

        Canvas tempCanvas = new Canvas(resultBMP);

        // Widths are divided by the bitmap scale to look constant on screen but never drop below
        // half the base, e.g. scale 0.5 gives 8 and scale 4 gives 2.
        float sw = Math.max(strokeWidth /resultBitmapScale,strokeWidth/2);
        if(startPoint!=null && lastPoint!=null && drawing){

            pathPaint.setColor(OverlayColorPrefs.getSelectionAlpha(activity));
            // Dash on and off lengths also scale inversely, with the gap twice the dash length.
            pathPaint.setPathEffect(new DashPathEffect(new float[]{AppUtils.defaultSize/resultBitmapScale,(AppUtils.defaultSize*2)/resultBitmapScale},0));
            pathPaint.setStrokeWidth(sw);
            // The path starts at startPoint, runs through every collected point and is closed back
            // to the start.
            Path path = new Path();
            path.moveTo(startPoint.getPosX(), startPoint.getPosY());

            for (Ponto point:pathPoints) {
                path.lineTo(point.getPosX(), point.getPosY());
            }
            path.close();

            tempCanvas.drawPath(path,pathPaint);
        }
        // Draw cursor
        if(showCircle){
            // The cursor circle radius is also divided by the scale, so it matches the brush size
            // on screen.
            strokePaint.setStrokeWidth(sw);
            tempCanvas.drawCircle(touchX,touchY,(getBrushSize())/resultBitmapScale,strokePaint);
        }

    }


    public void setListener(ToolListener listener){

        this.toolListener=listener;

    }

    /**
     * Reports the trim to the listener first, even for null, then updates the selector and the
     * audio icon.
     */
    public void setAudio(Audio audioFile, int start, int end){

        // A null file means no audio: the selection is cleared and the off icon is shown.
        toolListener.onAudioTrimmed(audioFile,start,end);

        if(audioFile==null){
            audioSelectView.clearSelection();
            btnAudio.setImageResource(R.drawable.ic_tool_audio_off);
        }else{

            audioSelectView.selectAudio(audioFile,start,end);
            if (audioFile!=null) {
                btnAudio.setImageResource(R.drawable.ic_tool_audio_on);
            }else {
                btnAudio.setImageResource(R.drawable.ic_tool_audio_off);
            }
        }

    }

    /**
     * Extends the lasso stroke; once it holds at least two points, every preview point inside the
     * closed polygon is handed to a RegionPontoListener, and otherwise a short tap is tested by
     * proximity.
     */
    public void addPoint(final Ponto touch, Ponto toolLastPoint, float resultBitmapScale) {

        // The first call of a stroke fixes both start and lastPoint; lastPoint is not updated
        // afterwards, so later distances are measured from that first value.
        if(startPoint==null) {
            startPoint = touch;
            lastPoint = toolLastPoint;
        }

        // Only points more than 50 units from lastPoint are added, which keeps the polygon sparse.
        if(toolLastPoint.distanceTo(lastPoint)>50){

            pathPoints.add(toolLastPoint);
        }

        drawing=true;


        // Two collected points plus startPoint make at least a triangle, the smallest closed area
        // worth testing.
        if(pathPoints.size()>1) {

            Path path = new Path();
            path.moveTo(startPoint.getPosX(), startPoint.getPosY());

            for (Ponto point : pathPoints) {
                path.lineTo(point.getPosX(), point.getPosY());
            }
            path.close();

            RectF rectBounds = new RectF();
            path.computeBounds(rectBounds, true);

            Region region = new Region();

            // The clip region uses the path bounds cut to whole ints, and setPath keeps only the
            // polygon interior within it.
            region.setPath(path, new Region((int)rectBounds.left, (int)rectBounds.top, (int)rectBounds.right,(int) rectBounds.bottom));
            // PreviewController visits each of its points with this listener, which gets the
            // region to test against.
            PreviewController.getInstance().forEachPoint(new RegionPontoListener(this,region));

        }else{
            // A touch within 20 * scale of toolLastPoint is treated as a tap, e.g. 40 units at
            // scale 2; farther single-point moves are ignored.
            if(touch.distanceTo(toolLastPoint)<=resultBitmapScale*20.0) {

                // if its a circle, must check if touch point is in circle
                PreviewController.getInstance().forEachPoint(new ProximityPontoListener(this,touch,resultBitmapScale));
            }
        }
    }

    public void setDeleteButtonVisible(boolean selectionMode) {
        if(selectionMode) {
            btnDelete.show();
        }else{
            btnDelete.hide();
        }
    }

    /**
     * Stores the touch for the cursor and clears a circle from the mask; returns the removed mask
     * pixels, or null when no mask exists.
     */
    public Bitmap applyErase(float x, float y, float zoom) {

        touchX=x;
        touchY=y;
        return maskCanvas.clearAt(x,y,zoom);
    }

    /**
     * Enables or disables every toolbar button except delete and the overlay toggle.
     */
    public void setEnabled(boolean enabled) {
        // Only the change from disabled to enabled hides the panels and the delete button and
        // clears previewing, without calling the listener's stopPreview.
        if(enabled && !this.enabled){
            previewing=false;
            maskSizePanel.setVisibility(View.INVISIBLE);
            speedPreviewPanel.setVisibility(View.INVISIBLE);
            btnDelete.hide();
        }

        this.enabled=enabled;
        btnStabilize.setEnabled(enabled);
        btnMovement.setEnabled(enabled);
        btnSequence.setEnabled(enabled);
        btnMask.setEnabled(enabled);
        btnAudio.setEnabled(enabled);
        btnCrop.setEnabled(enabled);
        btnOverlay.setEnabled(enabled);
        btnText.setEnabled(enabled);
        btnColorAdjust.setEnabled(enabled);
        btnSelect.setEnabled(enabled);
    }

    public void setShowCircle(boolean showCircle) {

        this.showCircle=showCircle;
    }
    /**
     * Ends any selection: each preview point gets a ClearPontoListener and the lasso state is
     * dropped; the drawing flag is left as it is.
     */
    public void reset(){

        // Runs before the list is replaced, so clearing depends only on PreviewController's
        // points, not on the lasso list.
        PreviewController.getInstance().forEachPoint(new ClearPontoListener(this));
        btnDelete.hide();
        // A new list replaces the old one so that a drawOverlay iteration still running on the old
        // snapshot is left untouched.
        pathPoints = new CopyOnWriteArrayList<>();
        lastPoint=null;
        startPoint=null;
    }

    /**
     * Passing false ends the stroke and drops its points, so the next addPoint starts a new
     * polygon.
     */
    public void setDrawing(boolean drawing) {
        this.drawing=drawing;
        if(!drawing){
            pathPoints = new CopyOnWriteArrayList<>();
            lastPoint=null;
            startPoint=null;
        }
    }

    public void setPreviewVisible(boolean visible){
        speedPreviewPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Highlights the toggle while overlays are shown; the listener call is skipped when none is
     * set yet, as during init.
     */
    public void setOverlaysVisible(boolean visible) {
        overlaysVisible=visible;
        btnViewOverlays.setColorFilter(overlaysVisible? MediaUtils.getColorCompat(activity,R.color.padraoDestaque):Color.WHITE);
        if(toolListener!=null){
            toolListener.setEditing(overlaysVisible);
        }
    }

    public int getSequenceSize() {
        return sequenceWidth;
    }

    public int getMode() {
        return mode;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Marks previewing, refreshes the speed label, shows the panel, then notifies the listener if
     * one is set.
     */
    public void startPreview() {

        this.previewing=true;
        updateSpeedText();
        AppUtils.showView(speedPreviewPanel);
        if(toolListener!=null){
            toolListener.startPreview();
        }

    }

    public void clearAudio() {
        audioSelectView.clearSelection();

    }

    /**
     * Rebuilds all per-activity state: a new mask brush, three paints, every view reference and
     * listener, then clears the mask and the previewing flag.
     */
    public void init() {

        // Created before the paints because the fill paint takes its colour from the brush.
        maskCanvas = new MaskBrush();

        // Init path paint
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setFilterBitmap(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStrokeWidth(strokeWidth);

        // Init circle paint
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);

        // Init circle fill paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(OverlayColorPrefs.getMaskAlpha(activity));
        fillPaint.setColor(maskCanvas.getOverlayColor());

        // Each tool button starts disabled and is enabled later through setEnabled(true).
        btnMovement = activity.findViewById(R.id.btMovimento);
        btnMovement.setEnabled(false);
        btnMovement.setImageResource(R.drawable.ic_tool_movimento);
        btnMovement.setOnClickListener(this);

        btnSequence = activity.findViewById(R.id.btMovSequence);
        btnSequence.setEnabled(false);
        btnSequence.setImageResource(R.drawable.ic_tool_sequencia);
        btnSequence.setOnClickListener(this);

        btnSelect = activity.findViewById(R.id.btSelect);
        btnSelect.setEnabled(false);
        btnSelect.setImageResource(R.drawable.ic_tool_selecionar);
        btnSelect.setOnClickListener(this);

        btnStabilize = activity.findViewById(R.id.btEstabilizar);
        btnStabilize.setEnabled(false);
        btnStabilize.setImageResource(R.drawable.tool_estabilizar);
        btnStabilize.setOnClickListener(this);

        btnMask = activity.findViewById(R.id.btMask);
        btnMask.setEnabled(false);
        btnMask.setImageResource(R.drawable.ic_tool_mascara);
        btnMask.setOnClickListener(this);

        btnAudio = activity.findViewById(R.id.btAudio);
        btnAudio.setEnabled(false);
        btnAudio.setImageResource(R.drawable.ic_tool_audio_off);
        btnAudio.setOnClickListener(this);

        btnCrop = activity.findViewById(R.id.btCrop);
        btnCrop.setEnabled(false);
        btnCrop.setImageResource(R.drawable.ic_tool_cortar);
        btnCrop.setOnClickListener(this);

        btnOverlay = activity.findViewById(R.id.btOverlay);
        btnOverlay.setEnabled(false);
        btnOverlay.setImageResource(R.drawable.ic_overlayers);
        btnOverlay.setOnClickListener(this);

        btnText = activity.findViewById(R.id.btTextIn);
        btnText.setEnabled(false);
        btnText.setImageResource(R.drawable.ic_text);
        btnText.setOnClickListener(this);

        btnColorAdjust = activity.findViewById(R.id.btColorAdjust);
        btnColorAdjust.setEnabled(false);
        btnColorAdjust.setImageResource(R.drawable.ic_saturacao);
        btnColorAdjust.setOnClickListener(this);

        btnDelete = activity.findViewById(R.id.btDelete);
        btnDelete.hide();
        btnDelete.setImageResource(R.drawable.confirmarremocao);
        btnDelete.setOnClickListener(this);

        brushSizeSeekBar = activity.findViewById(R.id.seekTamanhoPincel);
        brushSizeSeekBar.setOnSeekBarChangeListener(new ModeSeekBarListener(this));

        btnViewOverlays = activity.findViewById(R.id.btViewOverlays);
        btnViewOverlays.setOnClickListener(new ToggleClickListener(this));
        setOverlaysVisible(true);

        speedSeekBar = activity.findViewById(R.id.seekTempoVelocidade);
        // With setSpeed's mapping, progress 0..9000 stands for 10000..1000 ms.
        speedSeekBar.setMax(9000);
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

        maskSizePanel = activity.findViewById(R.id.subToolTamMascara);
        maskSizePanel.setVisibility(View.INVISIBLE);

        btnEraser = maskSizePanel.findViewById(R.id.btBorracha);
        // The eraser, close and overlay buttons get their own listener objects, so onClick's
        // switch never sees their ids.
        btnEraser.setOnClickListener(new ModeToggleClickListener(this));

        ImageButton btnCloseBrushPanel = maskSizePanel.findViewById(R.id.btCloseSize);
        btnCloseBrushPanel.setOnClickListener(new ActionClickListener(this));

        speedPreviewPanel = activity.findViewById(R.id.subToolVelocidadePreview);
        speedPreviewPanel.setVisibility(View.INVISIBLE);

        audioSelectView = activity.findViewById(R.id.audio_select);
        audioSelectView.setVisibility(View.INVISIBLE);
        audioSelectView.setAudioListener(new AudioToolListener(this));

        // Clears any mask reference so no mask from before the rebind is kept.
        maskCanvas.reset();
        previewing = false;
    }

    /**
     * Does nothing while no tool is active; otherwise it closes the panels, drops the selection
     * and the highlight, and returns to MODE_NONE.
     */
    public void cancel() {
        if(mode != MODE_NONE){

            speedPreviewPanel.setVisibility(View.INVISIBLE);
            audioSelectView.hide();
            btnDelete.hide();
            maskEraseMode=false;
            reset();
            resetSelectedTool();
            mode=MODE_NONE;
            activeButtonId=-1;
        }
    }


    public void playAudio(){

        audioSelectView.openSelector();
    }
    public void pauseAudio(){
        audioSelectView.stopPreview();
    }

    /**
     * Acts only while previewing, so the listener's stopPreview runs at most once per
     * startPreview.
     */
    public void stopPreview(){

        if(isPreviewing()){
            previewing=false;
            AppUtils.slideOutView(speedPreviewPanel);
            if(toolListener!=null){
                toolListener.stopPreview();
            }
        }
    }
    /**
     * Every click first closes the speed panel, the audio selector and the delete button and
     * clears erase mode, then the switch applies the chosen tool.
     */
    @Override
    public void onClick(View view) {

        // Panels are hidden before the switch so that no panel from the previous tool stays open.
        speedPreviewPanel.setVisibility(View.INVISIBLE);
        audioSelectView.hide();
        btnDelete.hide();
        maskEraseMode =false;

        switch (view.getId()){
            case R.id.btMovimento:
                reset();
                selectTool(view.getId());
                stopPreview();
                mode=MODE_MOVEMENT;
                toolListener.endZoom();
                break;
            case R.id.btMovSequence:
                reset();
                selectTool(view.getId());
                stopPreview();
                // Select the sequence mode
                // Show the sequence panel configuration
                // Get the sequence size
                btnEraser.setVisibility(View.INVISIBLE);
                mode=MODE_SEQUENCE;
                setTitle(activity.getString(R.string.tools_text_sequencia));
                AppUtils.showView(maskSizePanel);
                // The sequence tool reuses the brush bar with range 216 and offset 24, replacing
                // the mask range from setMaskMode.
                brushSizeSeekBar.setMax(MAX_BRUSH_SIZE-MIN_BRUSH_SIZE);
                brushSizeSeekBar.setProgress(sequenceWidth-MIN_BRUSH_SIZE);
                toolListener.onExitEdit();
                toolListener.showSeekPreview(sequenceWidth,createSequenceBitmap());
                break;
            case R.id.btSelect:
                reset();
                selectTool(view.getId());
                stopPreview();
                mode=MODE_SELECT;
                toolListener.onCancelEdit();
                break;
            case R.id.btEstabilizar:
                reset();
                selectTool(view.getId());
                stopPreview();
                mode=MODE_STABILIZE;
                toolListener.onCancelTool();
                break;
            case R.id.btAudio:
                reset();
                selectTool(view.getId());
                stopPreview();
                mode=MODE_AUDIO;
                audioSelectView.openSelector();
                break;

            // Crop, text, colour adjust and overlay open editors through the listener without
            // changing mode or the highlight.
            case R.id.btCrop:
                reset();
                stopPreview();
                toolListener.openCrop();
                break;
            case R.id.btTextIn:
                reset();
                stopPreview();
                toolListener.openTextOverlay();
                break;

            case R.id.btColorAdjust:
                reset();
                stopPreview();
                toolListener.openColorAdjust();
                break;
            case R.id.btOverlay:
                reset();
                stopPreview();
                toolListener.openOverlay();
                break;


            // No reset call here because setMaskMode resets the lasso and sets the mode itself.
            case R.id.btMask:
                selectTool(view.getId());

                AppUtils.slideInView(maskSizePanel, null);
                setMaskMode(false);
                break;
            // Delete keeps the current mode and only asks the listener to confirm the selection.
            case R.id.btDelete:

                stopPreview();
                toolListener.onConfirmed();
                break;
            // Unknown ids drop to MODE_NONE but leave activeButtonId and the highlight as they
            // are.
            default:
                mode = MODE_NONE;
                break;
        }

    }

    /**
     * Keeps a mask bitmap the size of the preview bitmap together with a canvas on it; the mask
     * appears lazily on the first paint stroke or from loadMask.
     */
    private class MaskBrush {

        private Bitmap maskBitmap;
        private Paint clearPaint;
        /**
         * Blur is this fraction of the on-screen brush radius, e.g. brush 20 at zoom 2 gives 20 /
         * 2 * 0.1 = 1.0.
         */
        private float blurRadius = 0.1f;
        private Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Shared by both paints as a start value; each stroke in erase and clearAt replaces the
         * erase paint's filter with one scaled to the zoom.
         */
        private BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        private Canvas maskCanvas;

        protected MaskBrush() {

            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initClearPaint();

            erasePaint.setStyle(Paint.Style.FILL);
            erasePaint.setFilterBitmap(true);
            erasePaint.setColor(Color.RED);
            erasePaint.setMaskFilter(blurFilter);
        }

        /**
         * Builds the paint drawMaskOn uses: DST_IN keeps the overlay colour only where the mask
         * has pixels, and the alpha from preferences scales the result.
         */
        private void initClearPaint() {

            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            clearPaint.setAntiAlias(true);
            clearPaint.setFilterBitmap(true);
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setAlpha(OverlayColorPrefs.getMaskAlpha(activity)); // Set the alpha level
            // DST_IN keeps the destination only where the source has alpha, so mask pixels decide
            // where the tint survives.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            clearPaint.setMaskFilter(blurFilter);

        }

        /**
         * Paints a brush circle into the mask and returns a new bitmap holding only the part of
         * that circle that was not masked before.
         */
        public Bitmap erase(float x, float y, float zoom) {

            // The mask is created on demand with the preview bitmap's dimensions, so
            // PreviewController must already have a bitmap.
            if(maskBitmap==null){
                maskBitmap= Bitmap.createBitmap(PreviewController.getBitmapWidth(),
                        PreviewController.getBitmapHeight(), Bitmap.Config.ARGB_8888);
                maskCanvas = new Canvas(maskBitmap);
            }
            // The blur is rebuilt per call so its radius follows the zoom.
            erasePaint.setMaskFilter(createBlurFilter(zoom));
            // A separate bitmap receives the preview, so the returned image never shares pixels
            // with the mask.
            Bitmap mask = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas eCanvas = new Canvas(mask);
            erasePaint.setXfermode(null);
            eCanvas.drawCircle(x, y, getBrushSize() * (1f / zoom), erasePaint);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT removes already-masked pixels from the circle, leaving only the newly
            // covered area.
            eCanvas.drawBitmap(maskBitmap, 0, 0, erasePaint);

            erasePaint.setXfermode(null);
            // The xfermode is reset so the circle is drawn normally, adding it to the stored mask.
            maskCanvas.drawCircle(x, y, getBrushSize() * (1f / zoom), erasePaint);

            return mask;
        }

        /**
         * The radius is brush size over zoom times blurRadius; BlurMaskFilter accepts only a
         * radius greater than zero.
         */
        public BlurMaskFilter createBlurFilter(float zoom) {
            return new BlurMaskFilter((getBrushSize()) * (1f / zoom) * blurRadius, BlurMaskFilter.Blur.NORMAL);
        }

        /**
         * Dropping the bitmap makes erase create a fresh one and makes clearAt and drawMaskOn do
         * nothing until then.
         */
        public void reset() {
            if (maskBitmap != null) {
                maskBitmap = null;
            }
        }

        /**
         * Tints the cache where the mask has pixels: a full-colour layer is cut to the mask shape,
         * then drawn over the cache.
         */
        public void drawMaskOn(Bitmap cache){

            if(maskBitmap!=null) {

                int colorOverlay = getOverlayColor();

                Bitmap overlay = Bitmap.createBitmap(cache.getWidth(), cache.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(overlay);

                mCanvas.drawColor(colorOverlay);
                // The mask is drawn at 0,0 without scaling, so it lines up only when the cache has
                // the mask's dimensions.
                mCanvas.drawBitmap(maskBitmap, 0, 0, clearPaint);
                Canvas cacheCanvas2 = new Canvas(cache);
                cacheCanvas2.drawBitmap(overlay,0,0,null);

            }
        }

        @ColorInt
        public int getOverlayColor() {
            return OverlayColorPrefs.getMaskColor(activity);
        }

        /**
         * Clears a brush circle from the mask and returns the mask pixels that circle covered;
         * returns null when there is no mask.
         */
        public Bitmap clearAt(float x, float y, float zoom) {

            if(maskBitmap!=null){
                Bitmap mask = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas eCanvas = new Canvas(mask);

                erasePaint.setMaskFilter(createBlurFilter(zoom));
                erasePaint.setXfermode(null);
                eCanvas.drawCircle(x, y, getBrushSize() * (1f / zoom), erasePaint);

                // DST_IN keeps only the mask pixels inside the blurred circle, which is what the
                // caller gets back.
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                eCanvas.drawBitmap(maskBitmap, 0, 0, erasePaint);


                // CLEAR removes the same circle from the stored mask.
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                maskCanvas.drawCircle(x, y, getBrushSize() * (1f / zoom), erasePaint);

                return mask;
            }

            return null;
        }

        /**
         * Copies to a mutable ARGB_8888 bitmap, because a Canvas can only draw into a mutable
         * bitmap.
         */
        public void loadMask(Bitmap bmp) {

            maskBitmap = bmp.copy(Bitmap.Config.ARGB_8888,true);
            maskCanvas = new Canvas(maskBitmap);

        }
    }


}
