/*
 * Edits overlays (stickers) drawn on top of a project's background image. It loads the project,
 * scales its image so the longer side is at most 800 px, and rebuilds the stored overlays. Each
 * overlay gets a view in OverlayHolderView and an entry in the horizontal tool strip, appended
 * together, so a strip position indexes the holder's view list. Position, size, rotation, opacity,
 * order and deletion are written through OverlayProjetoDao. New overlays come from
 * OverlayTabActivity under request code 8001, and deletion goes through DeleteOverlayDialog, which
 * calls back onConfirmDelete.
 */
package br.com.eltara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import br.com.eltara.adapters.OverlayToolAdapter;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.componentes.ui.ToolItem;
import br.com.eltara.componentes.ui.ToolsHorizontalOverlay;
import br.com.eltara.componentes.ui.ToolsSelectionListener;
import br.com.eltara.configs.ImageStickerConfig;
import br.com.eltara.configs.StickerConfig;
import br.com.eltara.configs.VideoStickerConfig;
import br.com.eltara.util.DensityUnits;
import br.com.eltara.views.OverlayHolderView;
import br.com.eltara.views.OverlayItem;
import br.com.eltara.views.StickerView2;
import br.com.eltara.views.dialog.DeleteOverlayDialog;

import app.database.DatabaseHelper;
import app.database.OverlayProjetoDao;
import app.database.ProjetoDao;
import app.media.BitmapDecoder;
import app.media.MediaUtils;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.OverlayProjeto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        OverlayHolderView.OverlaySelectionListener,
        ToolsSelectionListener,
        View.OnLayoutChangeListener,
        DeleteOverlayDialog.OnDeleteListener {

    /**
     * The view fields are package-private because OverlayActivity_ViewBinding assigns them; they
     * stay null until ButterKnife.bind runs in onCreate, and they are nulled again by unbind.
     */
    OverlayHolderView overlayHolderView;

    ToolsHorizontalOverlay overlayItensTools;

    RelativeLayout layoutAddDelete;

    LinearLayout layoutAddFirstOverlay;

    RelativeLayout layoutSpinner;

    SeekBar seekBar;
    ImageView imageBackgroundOverlay;
    /**
     * Factor from project pixels to the decoded background, set in onCreate; it stays 1.0 when the
     * longer side is at most 800 px.
     */
    private float scale = 1.0f;
    private Projeto project;
    private DatabaseHelper database;
    private OverlayProjetoDao overlayDao = OverlayProjetoDao.getInstance();
    private FirebaseAnalytics analytics;
    DeleteOverlayDialog deleteDialog;
    /**
     * Created in onCreate before any overlay is restored, because createOverlayView appends to it
     * through addToolItem.
     */
    LinkedList<ToolItem> toolItems;

    /**
     * The id is the strip's size plus one, so the third entry gets id 3. Earlier entries are
     * deselected so only the new one is marked, then the strip receives both the current item and
     * the whole list.
     */
    private void addToolItem(Drawable drawable) {
        ToolItem toolItem = new ToolItem(overlayItensTools.getmToolItens().size() + 1, "vet", drawable, false);

        for (ToolItem item : toolItems) {
            item.setSelected(false);
        }

        toolItem.setSelected(true);
        toolItems.add(toolItem);

        overlayItensTools.setItemAtual(toolItem);
        overlayItensTools.setToolItems(toolItems);
    }

    /**
     * For a newly picked overlay, the row is inserted in the DAO before its view exists, the view
     * is built and appended, its animation becomes the only one running, and the seek bar is
     * enabled because there is now a current overlay.
     */
    private void showOverlay(Overlay overlay) {
        showLoading();

        OverlayProjeto overlayProjeto = buildOverlayProjeto(overlay);
        OverlayItem overlayItem = createOverlayView(overlayProjeto);

        updateOverlayEditState(overlayItem);
        applyDtoToView(overlayItem);

        seekBar.setEnabled(true);

        hideProgress();
    }

    /**
     * Only logs an analytics event: an add event when isNew is true, otherwise a remove event.
     */
    private void updateOverlayStored(Overlay overlay, boolean isNew) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);

        if (isNew) {
            tracker.logAddOverlay(overlay);
        } else {
            tracker.logRemoveOverlay(overlay);
        }
    }

    /**
     * Each stored row becomes a view and a tool item in list order, and each addition selects its
     * new tool item, so the selection is cleared afterwards and no overlay is in edit when the
     * screen opens.
     */
    private void restoreOverlays(CopyOnWriteArrayList<OverlayProjeto> overlayProjetos) {

        for (OverlayProjeto overlayProjeto : overlayProjetos) {
            OverlayItem overlayItem = createOverlayView(overlayProjeto);

            overlayItem.invalidate();
        }

        overlayHolderView.setCurrentEdit(null);
        overlayHolderView.setCurrentOverlayView(null);
        overlayItensTools.setItemAtual(null);
        deselectAllTools();

        // Recomputes visibility from the tool count, which shows the editor once at least one
        // overlay was restored.
        updateToolsVisibility(false);
    }

    /**
     * Centres the new overlay in project pixels: x is computed in scaled pixels and divided back,
     * so for a 1600x900 project at scale 0.5, x = 400 and x / scale = 800. Width and height are
     * divided by scale, so a 200 px overlay is stored as 400. Rotation starts at 0, and the row is
     * inserted before it is returned.
     */
    private OverlayProjeto buildOverlayProjeto(Overlay overlay) {
        float x = (project.getWidth() * scale) / 2;
        float y = (project.getHeight() * scale) / 2;

        OverlayProjeto overlayProjeto = OverlayProjeto.create(
                overlay.getId(),
                overlay,
                project.getCreatedAt(),
                x / scale,
                y / scale,
                0,
                overlay.getWidth() / scale,
                overlay.getHeight() / scale,
                overlay.getOpacity());

        overlayDao.insert(overlayProjeto);
        return overlayProjeto;
    }

    /**
     * layoutSpinner is hidden with INVISIBLE, so it keeps its layout space, while the other
     * controls use GONE.
     */
    private void setEditorVisible(boolean visible) {
        // Se visible = true mostra os controles de opacidade, a lista e os botões de adicionar e excluir
        // Se falso, mostra apenas o botão de adicionar o primeiro overlay
        layoutSpinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        layoutAddFirstOverlay.setVisibility(visible ? View.GONE : View.VISIBLE);

        int visibility = visible ? View.VISIBLE : View.GONE;
        seekBar.setVisibility(visibility);
        layoutAddDelete.setVisibility(visibility);
        overlayItensTools.setVisibility(visibility);
    }

    /**
     * Every StickerView2 in the holder is stopped, overlayAtual included, and then only
     * overlayAtual restarts; items of other types are skipped.
     */
    private void updateOverlayEditState(OverlayItem overlayAtual) {
        // parar animação de todos os demais
        for (OverlayItem overlayItem : overlayHolderView.getListOverlayViews()) {
            if (overlayItem instanceof StickerView2) {
                ((StickerView2) overlayItem).stopAnimation();
            }
        }

        if (overlayAtual instanceof StickerView2) {
            ((StickerView2) overlayAtual).startAnimation();
        }
    }

    /**
     * Reverses saveOverlayState and onStopTrackingTouch. The row's scale field holds the opacity
     * fraction and is multiplied by 255 for alpha. The stored width divided by the view's natural
     * width gives the zoom, for example 300 / 200 = 1.5.
     */
    private void applyDtoToView(OverlayItem overlayItem) {
        OverlayProjeto dto = (OverlayProjeto) overlayItem.getDtoHolder();

        int alpha = (int) ((dto.getScale() * 255));
        overlayItem.setCurrentAlpha(alpha);

        float scaleFactor = dto.getWidth() / overlayItem.getOverlayWidth();
        overlayItem.setTransform(dto.getX(), dto.getY(), scaleFactor, dto.getRotation());
    }

    /**
     * The dialog gets this activity as its delete listener, so a confirmation lands in
     * onConfirmDelete with the same OverlayProjeto.
     */
    private void showDeleteDialog(OverlayItem overlayItem) {
        deleteDialog = new DeleteOverlayDialog(this, this);

        deleteDialog.showOverlay((OverlayProjeto) overlayItem.getDtoHolder());
    }

    /**
     * Called from onPause and onDestroy. Only the current overlay needs stopping, since
     * updateOverlayEditState leaves the others stopped.
     */
    private void stopCurrentOverlayEdit() {
        OverlayItem currentOverlayView = overlayHolderView.getCurrentOverlayView();

        if (currentOverlayView != null && currentOverlayView instanceof StickerView2) {
            ((StickerView2) currentOverlayView).stopAnimation();
        }
    }

    /**
     * Expects the progress drawable to be a LayerDrawable with the background at layer 0 and the
     * progress at layer 1; SRC_IN keeps each layer's shape and replaces its colour.
     */
    private void tintSeekBar() {
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();

        Drawable drawableBackground = layerDrawable.getDrawable(0);
        Drawable drawableProgress = layerDrawable.getDrawable(1);

        drawableBackground.setColorFilter(ContextCompat.getColor(this, R.color.padrao), PorterDuff.Mode.SRC_IN);
        drawableProgress.setColorFilter(ContextCompat.getColor(this, R.color.padraoDestaque), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Walks the strip's own list from getmToolItens, whereas addToolItem walks toolItems.
     */
    private void deselectAllTools() {
        for (ToolItem item : overlayItensTools.getmToolItens()) {
            item.setSelected(false);
        }
    }

    @Override
    public void onItemCleared(int position) {

    }

    /**
     * position indexes the holder's view list, which relies on createOverlayView appending a view
     * and its tool item together. The seek bar gets alpha divided by opacity, the inverse of
     * onProgressChanged's progress times opacity. Because setProgress is called from code, it
     * reports fromUser false and leaves the alpha unchanged.
     */
    @Override
    public void onItemSelected(int position, OverlayToolAdapter.ToolItemViewHolder holder) {
        OverlayItem overlayItem = overlayHolderView.getListOverlayViews().get(position);
        OverlayProjeto dto = (OverlayProjeto) overlayItem.getDtoHolder();
        Overlay overlay = dto.getOverlay();

        overlayHolderView.setCurrentEdit(overlayItem);

        updateOverlayEditState(overlayItem);

        seekBar.setEnabled(true);
        seekBar.setProgress((int) (overlayItem.getCurrentAlpha() / overlay.getOpacity()));

        updateToolsVisibility(true);
    }

    /**
     * The overlay in edit is captured before the swap and set again afterwards, so the same
     * overlay stays selected. The DAO reorders both rows first, and the view returned by
     * swapOverlayViews gets its stored transform reapplied.
     */
    @Override
    public void onItemMoved(int fromPosition, ToolItem fromItem, int toPosition, ToolItem toItem) {
        OverlayItem overlaySelected = overlayHolderView.getCurrentOverlayView();

        ArrayList<OverlayItem> overlayItems = overlayHolderView.getListOverlayViews();
        OverlayItem ov1 = overlayItems.get(fromPosition);
        OverlayItem ov2 = overlayItems.get(toPosition);
        OverlayProjeto dto1 = (OverlayProjeto) ov1.getDtoHolder();
        OverlayProjeto dto2 = (OverlayProjeto) ov2.getDtoHolder();

        overlayDao.reorder(dto1, dto2);

        OverlayItem overlayItem = overlayHolderView.swapOverlayViews(fromPosition, toPosition);

        overlayHolderView.setCurrentEdit(overlaySelected);

        applyDtoToView(overlayItem);
    }

    @Override
    public void onOverlayReleased(OverlayItem overlayItem) {

    }

    @Override
    public void onOverlayStateChanged(OverlayItem overlayItem) {

    }

    /**
     * Relies on the strip's current entry still belonging to the overlay being deleted, since
     * removeItemAtual runs first. The holder is then cleared, the row deleted and a remove event
     * logged.
     */
    @Override
    public void onConfirmDelete(OverlayProjeto overlayProjeto) {
        // remove tool item
        overlayItensTools.removeItemAtual();

        overlayHolderView.clearOverlays();

        overlayDao.deleteById(overlayProjeto.getId());

        Overlay overlay = overlayProjeto.getOverlay();

        updateOverlayStored(overlay, false);

        CopyOnWriteArrayList<OverlayProjeto> overlayList = overlayDao.listByCodigoAndProjeto(overlay.getFolderName(), overlayProjeto.getStartTime());

        // This count runs after deleteById, so the deleted row is not included; the extracted
        // folder is removed only when no other row with the same folder name and start time still
        // uses it.
        if (overlayList.size() == 0) {
            File fileDir = overlay.getFolder(this, Overlay.OverlayFolder.ZIP_MAIN);

            MediaUtils.deleteRecursively(fileDir);
        }

        updateToolsVisibility(false);
    }

    /*
     * Aqui é a criação do overlay view
     * */
    public OverlayItem createOverlayView(OverlayProjeto dto) {
        // The main file is decoded as the strip icon. The sticker config depends on the type: Gif
        // decodes the main file, Imagem the thumbnail, and Video points at the extracted folder.
        // Any other type leaves stickerConfig null. The view is appended and given its stored
        // transform, and a tool item is added only when drawableOverlay is non-null.
        Overlay overlay = dto.getOverlay();

        Drawable drawableOverlay;

        StickerConfig stickerConfig = null;

        File fileOverlay = new File(overlay.getMainUri().getPath());
        Bitmap bitmapOverlay = BitmapFactory.decodeFile(fileOverlay.getPath());
        drawableOverlay = BitmapDecoder.toDrawable(this, bitmapOverlay);

        switch (overlay.getType()) {
            case Gif: {
                File fileIcon = new File(overlay.getMainUri().getPath());
                Bitmap bitmapIcon = BitmapFactory.decodeFile(fileIcon.getPath());
                Drawable drawableIcon = BitmapDecoder.toDrawable(this, bitmapIcon);

                stickerConfig = new ImageStickerConfig(drawableIcon);
            }
            break;

            case Imagem: {
                File fileIcon = new File(overlay.getThumbUri().getPath());
                Bitmap bitmapIcon = BitmapFactory.decodeFile(fileIcon.getPath());
                Drawable drawableIcon = BitmapDecoder.toDrawable(this, bitmapIcon);

                stickerConfig = new ImageStickerConfig(drawableIcon);
            }
            break;

            case Video: {

                File rootFolder = overlay.getFolder(this, Overlay.OverlayFolder.ZIP_MAIN);

                // For example, a 3000 ms overlay with layer 30 gives 3000 * 30 / 1000 = 90.
                stickerConfig = new VideoStickerConfig(
                        rootFolder.getAbsolutePath(),
                        overlay.getWidth(),
                        overlay.getHeight(),
                        overlay.getLayer(),
                        // the sticker loops over frames: the duration (ms) times the frame rate
                        overlay.getDuration() * overlay.getLayer() / 1000);
            }
        }


        OverlayItem overlayItem = overlayHolderView.addOverlayView(stickerConfig, dto);

        applyDtoToView(overlayItem);

        if (drawableOverlay != null) {
            addToolItem(drawableOverlay);
        }

        updateToolsVisibility(true);

        return overlayItem;
    }

    /**
     * Inverse of applyDtoToView: stores the centre of the view's rect, its natural size times its
     * current zoom (200 * 1.5 = 300) and its rotation, then updates the row.
     */
    @Override
    public void saveOverlayState(OverlayItem overlayItem) {
        OverlayProjeto dto = (OverlayProjeto) overlayItem.getDtoHolder();

        // This local scale is the view's zoom, not the field set in onCreate.
        float scale = overlayItem.getCurrentScale();
        float width = overlayItem.getOverlayWidth() * scale;
        float height = overlayItem.getOverlayHeight() * scale;

        RectF rectF = overlayItem.getRect();

        dto.setX(rectF.centerX());
        dto.setY(rectF.centerY());
        dto.setWidth(width);
        dto.setHeight(height);
        dto.setRotation(overlayItem.getCurrentRotation());

        overlayDao.update(dto);
    }

    /**
     * Shows the full editor when the strip has at least one item, and otherwise only the add-first
     * button.
     */
    public void updateToolsVisibility(boolean updateVisibility) {
        boolean hasAnyTool = overlayItensTools.getmToolItens().size() > 0;

        setEditorVisible(hasAnyTool);
    }

    public void clickVoltar() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 8001 matches onAddImage. The seek bar is moved to its maximum before the overlay
        // appears; because setProgress is called from code, it reports fromUser false, so no alpha
        // is written here. The OVERLAY extra is read without checks, so an OK result must carry
        // it.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 8001:

                    seekBar.setProgress(seekBar.getMax());

                    Overlay overlay = data.getExtras().getParcelable("OVERLAY");

                    showOverlay(overlay);

                    updateOverlayStored(overlay, true);
                    break;
            }
        }
    }

    /**
     * The picker's result comes back in onActivityResult under the same code 8001.
     */
    public void onAddImage() {
        Intent intent = new Intent(this, OverlayTabActivity.class);

        startActivityForResult(intent, 8001);
    }

    @Override
    protected void onCreate(Bundle save) {
        // DatabaseHelper.init must run before getInstance, and ButterKnife.bind must run before
        // any bound view field is used. The project id comes first from saved state and otherwise
        // from the intent, both under the key PROJETO.
        super.onCreate(save);
        setContentView(R.layout.activity_overlay_image);
        DatabaseHelper.init(this);
        database = DatabaseHelper.getInstance();

        ButterKnife.bind(this);

        analytics = FirebaseAnalytics.getInstance(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        long idProjeto = -1;

        if (save != null) {
            idProjeto = save.getLong("PROJETO", -1);
        } else {
            idProjeto = getIntent().getLongExtra("PROJETO", -1);
        }

        project = ProjetoDao.findById(database, idProjeto);

        // limita o maior lado do projeto a 800 px
        int target;
        // A 1600x900 project gives target 800 and scale 0.5; a 640x480 project gives target 640
        // and scale 1.0. A square project takes the height branch, with the same result.
        if (project.getWidth() > project.getHeight()) {
            target = Math.min(800, project.getWidth());
            scale = (float) target / project.getWidth();
        } else {
            target = Math.min(800, project.getHeight());
            scale = (float) target / project.getHeight();
        }
        project.decodeScaled(target);
        Drawable drawable = BitmapDecoder.toDrawable(this, project.getBitmap());
        GlideWith.with(this)
                .load(drawable)
                .into(imageBackgroundOverlay);

        DensityUnits.setup(this);

        toolItems = new LinkedList<>();

        overlayHolderView.setOverlaySelectionListener(this);
        overlayItensTools.setListener(this);
        overlayItensTools.setOverlayTypeEnum(Overlay.OverlayType.Imagem);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(false);

        // Once the background is laid out, onLayoutChange sizes and scales the holder to match it.
        imageBackgroundOverlay.addOnLayoutChangeListener(this);

        tintSeekBar();

        // Rows are matched on project.getCreatedAt(), the value onSaveInstanceState stores under
        // PROJETO, and ordered by "ordem".
        CopyOnWriteArrayList<OverlayProjeto> overlayProjetos = overlayDao.listFiltered("id_projeto=" + project.getCreatedAt(), "ordem");

        // Starts with only the add-first button; restoreOverlays switches to the full editor when
        // rows exist.
        setEditorVisible(false);

        if (overlayProjetos.size() > 0) {
            restoreOverlays(overlayProjetos);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overlay, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // parar o sticker em edição
        stopCurrentOverlayEdit();

        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The holder copies the background's layout params so both cover the same area. Its scale
        // maps project pixels to displayed pixels along the longer side, so a 1080 px wide view
        // over a 1600x900 project gives 0.675.
        ViewGroup.LayoutParams layoutParams = imageBackgroundOverlay.getLayoutParams();
        overlayHolderView.setLayoutParams(layoutParams);

        float scale;
        if (project.getWidth() > project.getHeight()) {
            scale = imageBackgroundOverlay.getWidth() / (float) project.getWidth();
        } else {
            scale = imageBackgroundOverlay.getHeight() / (float) project.getHeight();
        }
        overlayHolderView.setScale(scale);

        overlayHolderView.invalidate();
        overlayHolderView.requestLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_overlay_confirm) {
            // The editor opened this screen and is still below it: confirming goes back to it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here pairs with onResume, which restarts only the current overlay.
        stopCurrentOverlayEdit();
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        OverlayItem overlayItemAtual = overlayHolderView.getCurrentOverlayView();

        // Only user drags change alpha, computed as progress times the overlay's opacity; calls to
        // setProgress from code are ignored. Nothing is persisted until onStopTrackingTouch.
        if (fromUser && overlayItemAtual != null) {
            OverlayProjeto dto = (OverlayProjeto) overlayItemAtual.getDtoHolder();

            int alpha = (int) (progress * (dto.getOverlay().getOpacity()));

            overlayItemAtual.setCurrentAlpha(alpha);

            overlayItemAtual.invalidate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        OverlayItem overlayItem = overlayHolderView.getCurrentOverlayView();

        if (overlayItem != null && overlayItem instanceof StickerView2) {
            ((StickerView2) overlayItem).startAnimation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads this key back before falling back to the intent extra.
        outState.putLong("PROJETO", project.getCreatedAt());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {

    }

    /**
     * Persists once per drag: the current alpha divided by the seek bar's max is stored through
     * setScale, and applyDtoToView later multiplies it by 255.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        OverlayItem overlayItemAtual = overlayHolderView.getCurrentOverlayView();

        if (overlayItemAtual != null) {
            OverlayProjeto overlayProjeto = (OverlayProjeto) overlayItemAtual.getDtoHolder();

            float alpha = ((float) overlayItemAtual.getCurrentAlpha() / seek.getMax());

            overlayProjeto.setScale(alpha);

            overlayDao.update(overlayProjeto);
        }
    }

    /**
     * Does nothing when no overlay is current; otherwise a confirmation in the dialog leads to
     * onConfirmDelete.
     */
    public void removeOverlay() {
        OverlayItem overlayItemAtual = overlayHolderView.getCurrentOverlayView();

        if (overlayItemAtual != null) {
            showDeleteDialog(overlayItemAtual);
        }
    }
}
