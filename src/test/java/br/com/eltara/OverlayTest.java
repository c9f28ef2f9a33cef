package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.database.DatabaseHelper;
import app.database.OverlayDao;
import app.database.OverlayProjetoDao;
import app.database.ProjetoDao;
import app.plan.PlanTier;

import br.com.eltara.views.OverlayItem;

import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.OverlayProjeto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job 20: overlays placed on a project, moved, faded, reordered and removed (OverlayActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    private Context context;
    private long projectId;

    static File png(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A project stored as the editor stores it, with its photo in the app's files. */
    static long newProject(Context context) throws Exception {
        DatabaseHelper.init(context);
        File photo = png(new File(context.getFilesDir(), "photo.png"), 400, 300, Color.BLUE);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Projeto projeto = new Projeto("uid", "Project", bitmap, Uri.fromFile(photo));
        ProjetoDao.insertProjeto(DatabaseHelper.getInstance(), projeto);
        return projeto.getCreatedAt();
    }

    /** An image overlay as the preview dialog leaves it: files unpacked and a tb_overlay row. */
    private Overlay storedImageOverlay(String code) throws Exception {
        File main = png(new File(Overlay.resolveFolder(context, code, Overlay.OverlayFolder.MAIN), "main.png"), 80, 40, Color.RED);
        File thumb = png(new File(Overlay.resolveFolder(context, code, Overlay.OverlayFolder.THUMB), "thumb.png"), 20, 10, Color.RED);
        Overlay overlay = Overlay.createImage(-1, code, code, 80, 40, 1f, Uri.fromFile(thumb), null,
                Uri.fromFile(main), PlanTier.FREE, 1);
        OverlayDao.getInstance().insert(overlay);
        return overlay;
    }

    private ActivityController<OverlayActivity> open() {
        Intent intent = new Intent(context, OverlayActivity.class).putExtra("PROJETO", projectId);
        return Robolectric.buildActivity(OverlayActivity.class, intent).setup();
    }

    /** Picks the overlay as the picker would answer request 8001. */
    private void pick(OverlayActivity activity, Overlay overlay) {
        activity.onAddImage();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverlayTabActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("OVERLAY", overlay));
    }

    private List<OverlayProjeto> rows() {
        return OverlayProjetoDao.getInstance().listFiltered("id_projeto=" + projectId, "ordem");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        projectId = newProject(context);
    }

    @Test
    public void overlayIsPlacedMovedFadedReorderedAndRemoved() throws Exception {
        Overlay star = storedImageOverlay("STAR");
        ActivityController<OverlayActivity> controller = open();
        OverlayActivity activity = controller.get();
        pick(activity, star);

        List<OverlayProjeto> rows = rows();
        assertEquals(1, rows.size());
        // placed at the centre of the 400x300 project
        assertEquals(200f, rows.get(0).getX(), 0.01f);
        assertEquals(150f, rows.get(0).getY(), 0.01f);
        assertEquals(View.VISIBLE, activity.overlayItensTools.getVisibility());

        // drag it 20 px right at a holder scale of 1
        activity.overlayHolderView.setScale(1f);
        touch(activity.overlayHolderView, MotionEvent.ACTION_DOWN, 200, 150);
        touch(activity.overlayHolderView, MotionEvent.ACTION_MOVE, 220, 150);
        touch(activity.overlayHolderView, MotionEvent.ACTION_UP, 220, 150);
        assertEquals(220f, rows().get(0).getX(), 0.5f);

        // half opacity, saved when the finger leaves the bar
        activity.seekBar.setProgress(127);
        activity.onProgressChanged(activity.seekBar, 127, true);
        activity.onStopTrackingTouch(activity.seekBar);
        controller.pause().stop().destroy();

        // kept after a restart
        activity = open().get();
        List<OverlayItem> views = activity.overlayHolderView.getListOverlayViews();
        assertEquals(1, views.size());
        assertEquals(127, views.get(0).getCurrentAlpha(), 1);
        assertEquals(220f, views.get(0).getXCenter(), 0.5f);

        // a second overlay goes on top; dragging it in the list swaps the stored order
        pick(activity, storedImageOverlay("MOON"));
        assertEquals("MOON", rows().get(1).getOverlay().getFolderName());
        activity.onItemMoved(1, null, 0, null);
        assertEquals("MOON", rows().get(0).getOverlay().getFolderName());
        assertEquals("MOON", ((OverlayProjeto) activity.overlayHolderView.getListOverlayViews().get(0).getDtoHolder())
                .getOverlay().getFolderName());

        // delete the one being edited (the newest) through the confirmation dialog
        activity.removeOverlay();
        activity.deleteDialog.findViewById(R.id.delete_btn_popup_img_overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows();
        assertEquals(1, rows.size());
        assertEquals("STAR", rows.get(0).getOverlay().getFolderName());
        assertEquals(1, activity.overlayHolderView.getListOverlayViews().size());
    }
}
