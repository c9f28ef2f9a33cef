/*
 * Screen for placing, editing, reordering and fading text stickers over a project image. onCreate
 * loads the project from saved state or the intent, decodes its bitmap with the longer side at
 * most 800 px, then creates one overlay and one tool item for each stored text layer in "ordem"
 * order. Adding or editing text starts OverlayInputTextActivity for a result, and onActivityResult
 * then creates or updates the TextoProjeto row, its saved bitmap and the matching overlay. The
 * seek bar sets the current overlay's alpha and stores it as a fraction in the dto's scale field.
 * Moves and reorders write back through textRepository, and tool items in overlayItensTools are
 * matched to overlays in overlayHolderView by list position.
 */
package br.com.eltara;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.componentes.ui.ToolItem;
import br.com.eltara.componentes.ui.ToolsHorizontalOverlay;
import br.com.eltara.componentes.ui.ToolsSelectionListener;
import br.com.eltara.adapters.OverlayToolAdapter;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.configs.TextStickerConfig;
import br.com.eltara.plans.FontStyle;
import br.com.eltara.util.DensityUnits;
import br.com.eltara.views.OverlayHolderView;
import br.com.eltara.views.OverlayItem;
import br.com.eltara.views.TextStickerView;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.database.TextProjectDao;
import app.media.BitmapDecoder;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.beans.TextoProjeto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class OverlayTextActivity extends BaseActivity implements
        SeekBar.OnSeekBarChangeListener,
        ToolsSelectionListener,
        OverlayHolderView.OverlaySelectionListener, View.OnLayoutChangeListener {

    /**
     * Request codes that let onActivityResult tell a new text apart from an edit of the current
     * overlay.
     */
    private static final int
            REQ_CREATE_TEXT = 1,
            REQ_EDIT_TEXT = 2;
    LinearLayout layoutAddFirstOverlay;
    OverlayHolderView overlayHolderView;
    ToolsHorizontalOverlay overlayItensTools;
    SeekBar seekBar;
    RelativeLayout layoutSpinner;
    RelativeLayout layoutAddDelete;
    ImageView imageBackgroundText;
    RelativeLayout projectHolderText;
    TextView opacityLabel;
    ImageButton opacityMinusBtn;
    ImageButton opacityPlusBtn;
    private DatabaseHelper dataManager;
    /**
     * Every read and write of TextoProjeto rows in this screen goes through this repository
     * instance.
     */
    TextProjectDao textRepository = TextProjectDao.getInstance();
    Dialog deleteDialog;
    /**
     * Tool items handed to overlayItensTools; addStickerOverlay appends one for each text overlay,
     * in the same order the overlays are created.
     */
    LinkedList<ToolItem> overlayItems;
    private Projeto projeto;
    /**
     * Ratio of the working image's longest side to the project's own size, set in onCreate; it
     * stays 1.0 when the project already fits in 800 px.
     */
    private float imageScale = 1.0f;
    private FirebaseAnalytics analytics;
    /**
     * Icon given to each text tool item; the view binding sets it, so it is available before
     * onCreate loads the stored layers.
     */
    Drawable stickerBM;

    public void clickVoltar() {
        finish();
    }

    // Scales the overlay in proportion to the font size change, kept within [0.5, 3.0]
    private float computeScale(int oldFontSize, float oldScale, int newFontSize) {
        int n = 100;
        // The ratio is computed in int arithmetic and truncated to hundredths, so oldFontSize must
        // be non-zero. For example, old size 30, new size 40 and oldScale 1.0 give 4000/30 = 133,
        // then 133/100 = 1.33.
        float scale = oldScale * ((n * newFontSize) / oldFontSize) / n;
        if (scale < 0.5f) {
            scale = 0.5f;
        } else if (scale > 3.0f) {
            scale = 3.0f;
        }
        return scale;
    }

    /**
     * Turns seek bar progress into a 0..1 fraction; for example, progress 50 with a max of 100
     * gives 0.5.
     */
    private float toFraction(SeekBar control, int seekValue) {
        return (float) seekValue / control.getMax();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results or results without data leave the overlays and rows unchanged.
        if( data != null && resultCode == RESULT_OK ){

            // The input screen returns the sticker config and a Uri to the rendered text bitmap;
            // both requests need them.
            TextStickerConfig config = (TextStickerConfig) data.getExtras().get("TEXT_CONFIG");
            Uri uri = (Uri) data.getExtras().get("CONST_BMP_URL");

            if (config != null) {

                switch (requestCode) {

                    // Applies the edit to whichever overlay is current, which onOverlayEdit relies
                    // on being the one that started the edit.
                    case REQ_EDIT_TEXT:

                        TextoProjeto textoProjeto = (TextoProjeto) data.getExtras().get("TEXT_DTO");
                        TextStickerView textOverlayView = (TextStickerView) overlayHolderView.getCurrentOverlayView();
                        // The old size lets computeScale keep the sticker's on-screen size. The
                        // new size is the returned dto's getLayer value, the same value
                        // addTextOverlay passes as the config's last argument.
                        int oldFontSize = (int) data.getExtras().get("CONST_OLD_TEXT_SIZE");
                        float newScale = computeScale(oldFontSize,
                                textOverlayView.getCurrentScale(),
                                (int) textoProjeto.getLayer());

                        // The reloaded bitmap replaces both the config's bitmap and the view's
                        // image. saveTextBitmap then writes it to the dto's file and updates the
                        // row.
                        Bitmap newBitmap = BitmapDecoder.loadBitmap(uri);

                        config.setBitmap(newBitmap);
                        textOverlayView.setTextConfig(config);
                        textOverlayView.setImageBitmap(newBitmap);
                        textOverlayView.setDtoHolder(textoProjeto);
                        textOverlayView.setCurrentScale(newScale);
                        textOverlayView.reload();
                        textOverlayView.postInvalidate();
                        saveTextBitmap(textoProjeto, newBitmap);

                        // updateSticker changes the current tool item in place, so its icon and
                        // colours follow the edited text.
                        updateSticker(stickerBM, config.getBackgroundColor(), config.getColor());
                        setControlsVisible('y');
                        // The dto's scale field holds the opacity fraction, so the seek bar is
                        // restored from it.
                        setSeekFraction(seekBar, textoProjeto.getScale());

                        break;

                    case REQ_CREATE_TEXT:

                        // A bitmap is loaded from the returned Uri only when the config did not
                        // come back with one.
                        if( config.getBitmap() == null ){
                            Bitmap bmp = BitmapDecoder.loadBitmap(uri);
                            config.setBitmap(bmp);
                        }

                        // createTextProjeto returns null when saving the bitmap fails, and
                        // then no overlay is added.
                        TextoProjeto dto = createTextProjeto(config);
                        if (dto == null) {
                            break;
                        }
                        addTextOverlay(dto);
                        persistTexto(dto, true);

                        // New text starts fully opaque. Because this progress change is not from
                        // the user, onProgressChanged saves nothing.
                        seekBar.setProgress(seekBar.getMax());

                        break;

                }

            }

        }
    }

    /**
     * Rebuilds a sticker from a stored row: the config takes the row's text, font and colours, and
     * the bitmap is loaded from its fontUri. The overlay is created in the holder and positioned
     * from the dto, and a tool item is added when an icon is available.
     */
    private OverlayItem addTextOverlay(TextoProjeto dto) {

        EditText editText = new EditText(this);
        editText.setText(dto.getText());
        editText.setTextColor(Color.parseColor(dto.getFontStyle()));
        editText.setBackgroundColor(Color.parseColor(dto.getShadowStyle()));
        editText.setBackgroundResource(R.drawable.rounded_corners_style);
        editText.getBackground().setColorFilter(Color.parseColor(dto.getShadowStyle()), PorterDuff.Mode.SRC_ATOP);
        editText.setTypeface(FontStyle.resolveTypeface(dto.getFontFamily()));

        TextStickerConfig config = new TextStickerConfig(
                dto.getText(),
                0,
                dto.getFontFamily(),
                dto.getFontStyle(),
                dto.getShadowStyle(),
                (int) dto.getLayer()
        );
        config.setBitmap(BitmapDecoder.loadBitmap(dto.getFontUri()));

        // BackgroundColor -> Shadow
        // Color -> FontStyle

        OverlayItem overlayView = this.overlayHolderView.createOverlay(config, dto);
        // Without this step the new overlay would keep its default position, size and alpha rather
        // than the stored ones.
        applyDtoToOverlay(overlayView);

        // The tool item is only added when the icon drawable is bound; the item's badge gets the
        // text colour and its order gets the background colour.
        if( stickerBM != null ){
            addStickerOverlay(stickerBM, config.getBackgroundColor(), config.getColor());
        }

        setControlsVisible('y');
        return overlayView;
    }

    /**
     * Saves the rendered bitmap, builds a dto centred on the project image, inserts it and returns
     * it. When saving fails it shows a toast and returns null without inserting anything.
     */
    private TextoProjeto createTextProjeto(TextStickerConfig config) {
        String fontStyle = config.getColor();
        String shadowStyle = config.getBackgroundColor();

        // The row count and a random suffix make up the file name, so files from earlier rows
        // are not overwritten after a deletion.
        long count = textRepository.count();
        Uri uri = null;
        try {
            uri = BitmapDecoder.saveBitmap(this, config.getBitmap(), "texto" + count + "_" + UUID.randomUUID(), "TextoProjeto");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getText(R.string.error_load_content), Toast.LENGTH_LONG).show();
            return null;
        }

        // Size of the rendered text bitmap. Dividing by imageScale below puts it in the same
        // project units as the position.
        int width = config.getBitmap().getWidth();
        int height = config.getBitmap().getHeight();

        // Centers the new text on the project image; the stored position is the text's centre.
        float offsetX = ((projeto.getWidth() * imageScale) / 2.0f );
        float offsetY = ((projeto.getHeight() * imageScale) / 2.0f );

        TextoProjeto dto = TextoProjeto.create(
                -1L,
                projeto.getCreatedAt(),
                offsetX/ imageScale,
                offsetY/ imageScale,
                0.0f,
                width/ imageScale,
                height/ imageScale,
                1.0f,
                config.getText(),
                config.getFont(),
                config.getSize(),
                fontStyle,
                shadowStyle,
                uri);
        // The dto is inserted before the caller adds its overlay, so the overlay is always backed
        // by a stored row.
        textRepository.insert(dto);
        return dto;
    }

    /**
     * Appends a tool item for a new overlay: it clears the selection on every existing item, then
     * selects the new item and makes it current before the list is handed back to the tools view.
     */
    private void addStickerOverlay(Drawable bmp, String backgroundColor, String color) {

        // The new item's index is the current item count, so indices follow insertion order 0, 1,
        // 2 and so on.
        ToolItem overlayToolItem = new ToolItem(overlayItensTools.getmToolItens().size(), "vet", bmp, false);

        for (ToolItem item : this.overlayItensTools.getmToolItens()) {
            item.setSelected(false);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // colours must be valid colour strings.
        overlayToolItem.setBadge(Color.parseColor(color));
        overlayToolItem.setOrder(Color.parseColor(backgroundColor));
        overlayToolItem.setSelected(true);

        overlayItems.add(overlayToolItem);

        overlayItensTools.setItemAtual(overlayToolItem);
        overlayItensTools.setToolItems(overlayItems);
        overlayItensTools.postInvalidate();

    }

    /**
     * Inverse of toFraction with truncation; for example, 0.5 with a max of 255 gives progress
     * 127.
     */
    private void setSeekFraction(SeekBar control, float scale) {
        control.setProgress((int) (scale * control.getMax()));
    }

    /**
     * If the file behind the dto's fontUri is gone, the bitmap is saved as a new file and fontUri
     * is repointed to it. Otherwise the existing file is overwritten as a PNG at quality 100.
     * Errors are only printed.
     */
    private void saveTextBitmap(TextoProjeto  dto, Bitmap newBitmap) {

        try {
            File exists = new File(dto.getFontUri().getPath());
            if( ! exists.exists() ) {
                // This name comes from the text id, unlike the count-plus-UUID name used in
                // createTextProjeto.
                Uri uri = BitmapDecoder.saveBitmap(this, newBitmap, "texto" + dto.getTextId(), "TextoProjeto");
                dto.setFontUri(uri);
            } else {
                FileOutputStream fos = new FileOutputStream(exists);
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row update runs even when the write failed, so scale or position changes already
        // made on the dto are still stored.
        textRepository.update(dto);

    }

    /**
     * Analytics only: create logs an added text and false logs a removed one. Nothing is written
     * to the database here.
     */
    void persistTexto(TextoProjeto dto, boolean create) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this);
        if( create ) {
            analyticsTracker.logAddText(dto);
        } else {
            analyticsTracker.logRemoveText(dto);
        }
    }

    /**
     * Changes the current tool item instead of adding one, so overlayItensTools.getItemAtual must
     * not be null when this runs.
     */
    private void updateSticker(Drawable bmp, String backgroundColor, String color) {

        clearSelections();

        ToolItem toolItem = overlayItensTools.getItemAtual();
        toolItem.setIcon(bmp);
        toolItem.setBadge(Color.parseColor(color));
        toolItem.setOrder(Color.parseColor(backgroundColor));
        toolItem.setSelected(true);

        overlayItensTools.setItemAtual(toolItem);
        overlayItensTools.postInvalidate();

    }

    /**
     * Applies a stored row to its overlay. Alpha is the scale fraction times 255, so 0.5 gives
     * 127. The overlay scale is the stored width over the overlay's own width, so 300 over 200
     * gives 1.5. The position is the stored centre.
     */
    private void applyDtoToOverlay(OverlayItem overlayItem) {
        TextoProjeto dto = (TextoProjeto) overlayItem.getDtoHolder();

        overlayItem.setCurrentAlpha((int) (dto.getScale() * 255f));

        float scale = dto.getWidth() / (overlayItem.getOverlayWidth());

        overlayItem.setTransform(dto.getPosX(), dto.getPosY(), scale, dto.getRotation());

    }

    private void clearSelections() {
        for (ToolItem item : this.overlayItensTools.getmToolItens()) {
            item.setSelected(false);
        }
    }

    // 'y' shows the opacity controls enabled, 'n' shows them disabled
    public void setControlsVisible(char value) {
        // With no tool items, only the add-first-text button is shown, whatever value is passed.
        if (overlayItensTools.getmToolItens().size() == 0) {
            layoutAddFirstOverlay.setVisibility(View.VISIBLE);
            layoutSpinner.setVisibility(View.INVISIBLE);
            opacityLabel.setVisibility(View.GONE);
            opacityMinusBtn.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            opacityPlusBtn.setVisibility(View.GONE);
            layoutAddDelete.setVisibility(View.GONE);
            overlayItensTools.setVisibility(View.GONE);
        } else {

            layoutAddFirstOverlay.setVisibility(View.GONE);

            // Both cases show the opacity controls and differ only in whether the seek bar is
            // enabled; any other char leaves those controls as they were.
            switch(value) {

                case 'y':
                    layoutSpinner.setVisibility(View.VISIBLE);
                    opacityLabel.setVisibility(View.VISIBLE);
                    opacityMinusBtn.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    opacityPlusBtn.setVisibility(View.VISIBLE);
                    seekBar.setEnabled(true);
                    break;

                case 'n':
                    layoutSpinner.setVisibility(View.VISIBLE);
                    opacityLabel.setVisibility(View.VISIBLE);
                    opacityMinusBtn.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    opacityPlusBtn.setVisibility(View.VISIBLE);
                    seekBar.setEnabled(false);
                    break;
            }

            layoutAddDelete.setVisibility(View.VISIBLE);
            overlayItensTools.setVisibility(View.VISIBLE);
        }
    }

    public void onAddText() {
        Intent myIntent = new Intent(this, OverlayInputTextActivity.class);
        // Passes the project's createdAt, the same value used as the project key in the layer
        // query and in saved state.
        myIntent.putExtra("PROJETO", projeto.getCreatedAt());
        startActivityForResult(myIntent, REQ_CREATE_TEXT);
    }

    @Override
    public void onItemSelected(int position, OverlayToolAdapter.ToolItemViewHolder holder) {

        OverlayItem overlayItem = (OverlayItem) this.overlayHolderView.getListOverlayViews().get(position);
        this.overlayHolderView.setCurrentEdit(overlayItem);
        this.seekBar.setProgress(overlayItem.getCurrentAlpha());
        setControlsVisible('y');

    }

    @Override
    public void onItemCleared(int pos) {
    }

    @Override
    public void onItemMoved(int origin, ToolItem origItem, int target, ToolItem destItem) {

        OverlayItem currentOverlayView = this.overlayHolderView.getCurrentOverlayView();
        ArrayList<OverlayItem> listOverlayViews = this.overlayHolderView.getListOverlayViews();

        TextoProjeto orgTExt = (TextoProjeto) listOverlayViews.get(origin).getDtoHolder();
        TextoProjeto dstTex = (TextoProjeto) listOverlayViews.get(target).getDtoHolder();

        textRepository.swapOrder(orgTExt, dstTex);

        OverlayItem itemAfterSwap = this.overlayHolderView.swapOverlays(origin, target);
        applyDtoToOverlay(itemAfterSwap);

        this.overlayHolderView.setCurrentEdit(currentOverlayView);

    }

    /**
     * Builds the delete confirmation in the deleteDialog field. It cannot be cancelled by back or
     * by touching outside, and it shows the current overlay's bitmap, so a current overlay that is
     * a TextStickerView is required.
     */
    public void showDeletePopup(Dialog myDialog) {

        OverlayItem currentOverlayView = this.overlayHolderView.getCurrentOverlayView();

        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setContentView(R.layout.deleting_text_popup);

        ImageView image = deleteDialog.findViewById(R.id.txt_image_popup);
        image.setImageBitmap(((TextStickerView) currentOverlayView).getBitmap());

        deleteDialog.findViewById(R.id.delete_btn_popup_overlay).setOnClickListener(new OverlaySaveClickListener(this));
        deleteDialog.findViewById(R.id.cancel_btn_popup_overlay).setOnClickListener(new DismissDialogClickListener(this));
        deleteDialog.findViewById(R.id.close_popup_text).setOnClickListener(new CancelDialogClickListener(this));

        deleteDialog.show();
    }

    @Override
    public void onOverlaySelected(OverlayItem item) {
    }

    @Override
    public void onOverlayMoved(OverlayItem item) {

        TextoProjeto layer = (TextoProjeto) item.getDtoHolder();

        float scale = item.getCurrentScale();

        float w = item.getOverlayWidth() * scale;
        float h = item.getOverlayHeight() * scale;

        RectF rect = item.getRect();

        layer.setPosX(rect.centerX());
        layer.setPosY(rect.centerY());

        layer.setWidth(w);
        layer.setHeight(h);

        layer.setRotation(item.getCurrentRotation());

        textRepository.update(layer);
    }

    @Override
    public void onOverlayEdit(OverlayItem item) {
        TextoProjeto dto = (TextoProjeto) item.getDtoHolder();
        Intent myIntent = new Intent(this, OverlayInputTextActivity.class);
        myIntent.putExtra("PROJETO", dto.getStartTime());
        myIntent.putExtra("TEXT_VIEW", dto);
        startActivityForResult(myIntent, REQ_EDIT_TEXT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_overlay_text);
        ButterKnife.bind(this);

        DatabaseHelper.init(this);
        dataManager = DatabaseHelper.getInstance();

        deleteDialog = new Dialog (this);

        analytics = FirebaseAnalytics.getInstance(this);

        long id = -1L;
        // Saved state is read first, so a recreated activity reopens the same project; -1 is used
        // when no id is found.
        if( savedInstanceState != null ){
            id = savedInstanceState.getLong("PROJETO", -1L);
        } else {
            id = getIntent().getLongExtra("PROJETO", -1L);
        }

        projeto = ProjetoDao.findById(dataManager, id);

        // The longest side of the working image is limited to 800 px
        final int CONST = 800;
        int largest = 0;
        int max;
        // For example, 1600x900 gives largest 1600, max 800 and imageScale 0.5, while 600x400
        // gives max 600 and imageScale 1.0. Equal sides fall into the height branch.
        if (projeto.getWidth() > projeto.getHeight()) {
            largest = projeto.getWidth();
            max = Math.min(CONST, largest);
            imageScale = (float) max / largest;
        } else {
            largest = projeto.getHeight();
            max = Math.min(CONST, largest);
            imageScale = (float) max / largest;
        }

        projeto.decodeScaled(max);

        Bitmap bmp = projeto.getBitmap();

        imageBackgroundText.setImageBitmap(bmp);

        DensityUnits.setup(this);

        overlayItems = new LinkedList<ToolItem>();

        overlayHolderView.setOverlaySelectionListener(this);
        overlayItensTools.setListener(this);
        overlayItensTools.setOverlayTypeEnum(Overlay.OverlayType.Imagem);

        // Rows are loaded by project key and sorted by the "ordem" column, so overlays and tool
        // items are built in stored order, which onItemMoved swaps.
        List<TextoProjeto> layers = textRepository.query("id_projeto=" + projeto.getCreatedAt(), "ordem");
        for (TextoProjeto layer : layers) {
            addTextOverlay( layer );
        }

        // After loading, nothing is selected and the opacity controls start disabled until an item
        // is picked.
        overlayHolderView.setCurrentOverlayView(null);
        overlayItensTools.setItemAtual(null);
        clearSelections();

        seekBar.setOnSeekBarChangeListener(this);

        setControlsVisible('n');

        // The holder's scale depends on the image view's laid-out size, so it is set in
        // onLayoutChange rather than here.
        imageBackgroundText.addOnLayoutChangeListener(this);


    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        ViewGroup.LayoutParams lp = imageBackgroundText.getLayoutParams();
        overlayHolderView.setLayoutParams(lp);
        float s;

        if (projeto.getWidth() > projeto.getHeight()) {
            s = (float) imageBackgroundText.getWidth() / projeto.getWidth();
        } else {
            s = (float) imageBackgroundText.getHeight() / projeto.getHeight();
        }

        overlayHolderView.setScale(s);
        overlayHolderView.invalidate();
        overlayHolderView.requestLayout();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        OverlayItem currentOverlayView = this.overlayHolderView.getCurrentOverlayView();
        if (fromUser && currentOverlayView != null) {
            currentOverlayView.setCurrentAlpha(progress);
            currentOverlayView.invalidate();
            TextoProjeto layer = (TextoProjeto) currentOverlayView.getDtoHolder();
            float value = toFraction(seekBar, progress);
            layer.setScale(value);
            Bitmap bmp = ((TextStickerConfig) currentOverlayView.getConfig()).getBitmap();
            saveTextBitmap(layer, bmp);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("PROJETO", projeto.getCreatedAt());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        OverlayItem currentOverlayView = this.overlayHolderView.getCurrentOverlayView();
        if (currentOverlayView != null) {
            textRepository.update((TextoProjeto) currentOverlayView.getDtoHolder());
        }
    }

    public void removeOverlay() {
        // The delete popup opens only while a tool item is current.
        if( overlayItensTools.getItemAtual() != null ) {
            this.showDeletePopup(deleteDialog);
        }
    }

}
