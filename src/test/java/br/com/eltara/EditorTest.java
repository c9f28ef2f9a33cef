/*
 * Robolectric tests, with native graphics, that drive JavaActivity, the editor, through its views
 * and read results back from the SQLite tables, from the project object and from the shown bitmap.
 * setUp clears the static instance of five database classes by reflection, signs in user-1 and
 * marks tutorial and promo as viewed. newProject walks the new memory flow: it answers the options
 * and gallery screens with fake results, types the title into the dialog and waits for the
 * project. Touch helpers map picture coordinates through the image matrix into view coordinates,
 * so strokes land on the intended picture spot at any scale. Several tests build a second
 * JavaActivity on the same database to see what was stored.
 */
package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.util.PrefsUtils;

import com.google.firebase.firestore.FirebaseFirestore;
import com.talranix.eltara.core.beans.Projeto;

import app.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The editor as a signed-in user drives it: a photo becomes a project, then arrows, freeze
 * points, mask, lasso delete, undo and the preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        // Each of the five classes is looked up by name in app.database and its static instance
        // field is set to null, so every test starts with new database objects.
        for (String dao : new String[]{"DatabaseHelper", "AudioDao", "OverlayDao", "OverlayProjetoDao", "TextProjectDao"}) {
            Field instance = Class.forName("app.database." + dao).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setUid("user-1");
        // A user with only a uid is signed in; the project queries filter on user_uid 'user-1'.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUser(user, RuntimeEnvironment.getApplication());
        PrefsUtils.setTutorialViewed(RuntimeEnvironment.getApplication(), true);
        PrefsUtils.setPromoStandardViewed(RuntimeEnvironment.getApplication(), true);
    }

    private static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 120; y++) {
                // Red is x and green is 2y, so every pixel has its own colour and any shift of the
                // picture changes pixels.
                bitmap.setPixel(x, y, Color.rgb(x, y * 2, (x + y) % 256));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Reads the first column of the first row, so the query must return a row, as count(*) always
     * does.
     */
    private static long count(String sql) {
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        long n = cursor.getLong(0);
        cursor.close();
        return n;
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward, so messages posted with a delay of up to ms run.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * New memory → gallery → picture → title → the project is stored and shown.
     */
    private JavaActivity newProject(String title) throws Exception {
        ActivityController<JavaActivity> controller = Robolectric.buildActivity(JavaActivity.class).setup();
        JavaActivity activity = controller.get();
        activity.findViewById(R.id.btNewMemory).performClick();
        Intent options = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMemoryOptionsActivity.class.getName(), options.getComponent().getClassName());
        // Result code 2 from the options screen makes the editor start the gallery pick checked
        // next.
        shadowOf(activity).receiveResult(options, 2, null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The fake gallery answer carries the generated photo's file URI as its data.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo()));
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title dialog's view is the EditText that receives the title.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(title);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(600);
        // Polls up to 50 times with 20 ms pauses, about one second, for the project to arrive;
        // with a refused title it returns with project still null, which emptyTitleIsRefused
        // relies on.
        for (int i = 0; i < 50 && activity.project == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags on the picture from (x1, y1) to (x2, y2), in the picture view's coordinates. */
    private static void drag(JavaActivity activity, float x1, float y1, float x2, float y2) {
        float[] a = {x1, y1};
        float[] b = {x2, y2};
        // mapPoints replaces picture coordinates with view coordinates in place.
        activity.imageView.getImageMatrix().mapPoints(a);
        activity.imageView.getImageMatrix().mapPoints(b);
        touch(activity.imageView, MotionEvent.ACTION_DOWN, a[0], a[1]);
        // Eight equal steps between the mapped ends; a 100 unit move goes 12.5 units per step,
        // scaled by the matrix.
        for (int i = 1; i <= 8; i++) {
            touch(activity.imageView, MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * i / 8, a[1] + (b[1] - a[1]) * i / 8);
        }
        touch(activity.imageView, MotionEvent.ACTION_UP, b[0], b[1]);
    }

    @Test
    public void photoBecomesTitledProjectAndOpensAgainOnStart() throws Exception {
        JavaActivity activity = newProject("Beach");
        assertNotNull(activity.project);
        assertEquals("Beach", activity.project.getLabel());
        // Exactly one row with this title for the signed-in user shows the project was stored
        // under that user.
        assertEquals(1, count("SELECT count(*) FROM tb_projeto WHERE descricao='Beach' AND user_uid='user-1'"));
        // Creating the project also writes a backup PNG named by its createdAt in the project
        // folder.
        File backup = new File(app.media.MediaUtils.ensureDirectory(activity, JavaActivity.PROJECT_FOLDER), activity.project.getCreatedAt() + "_backup.png");
        assertTrue(backup.exists());
        assertNotNull(activity.imageView.getDrawable());

        Map<String, Object> cloudCopy = new HashMap<>();
        cloudCopy.put("id", activity.project.getCreatedAt());
        // A cloud document under user/user-1/projects, named by the project's id, holds only that
        // id.
        FirebaseFirestore.getInstance().collection("user").document("user-1").collection("projects")
                .document(String.valueOf(activity.project.getCreatedAt())).set(cloudCopy);
        // A new editor opens the last project on start.
        JavaActivity again = Robolectric.buildActivity(JavaActivity.class).setup().get();
        assertEquals(activity.project.getCreatedAt(), again.project.getCreatedAt());
        // Polls for about a second until a row is marked as synchronized after the cloud document
        // is found.
        for (int i = 0; i < 50 && count("SELECT count(*) FROM tb_projeto WHERE cloudSynchronized=1") == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, count("SELECT count(*) FROM tb_projeto WHERE cloudSynchronized=1 AND cloudId='" + activity.project.getCreatedAt() + "'"));

        again.findViewById(R.id.btMenuGallery).performClick();
        Intent galleryScreen = shadowOf(again).getNextStartedActivity();
        assertEquals(GaleriaActivity.class.getName(), galleryScreen.getComponent().getClassName());
        // Nulled first, so the assertion below proves the gallery result loaded the project again.
        again.project = null;
        Intent gallery = new Intent().putExtra("idProjeto", activity.project.getCreatedAt());
        shadowOf(again).receiveResult(galleryScreen, android.app.Activity.RESULT_OK, gallery);
        assertEquals(activity.project.getCreatedAt(), again.project.getCreatedAt());
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        JavaActivity activity = newProject("");
        // The empty title is refused, and no row is stored.
        assertNull(activity.project);
        assertEquals(activity.getString(R.string.titulo_invalido), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT count(*) FROM tb_projeto"));
    }

    @Test
    public void arrowsAreKeptSelectedAndDeletedAndUndone() throws Exception {
        JavaActivity activity = newProject("Arrows");
        activity.findViewById(R.id.btMovimento).performClick();
        drag(activity, 300, 200, 400, 220);
        // A rightward drag in move mode stores one moving point whose end x is greater than its
        // start x.
        assertEquals(1, count("SELECT count(*) FROM tb_ponto WHERE estatico=0 AND xFim > xInit"));

        activity.findViewById(R.id.btEstabilizar).performClick();
        // A drag that starts and ends on one spot in freeze mode stores one static point.
        drag(activity, 600, 400, 600, 400);
        assertEquals(1, count("SELECT count(*) FROM tb_ponto WHERE estatico=1"));

        JavaActivity again = Robolectric.buildActivity(JavaActivity.class).setup().get();
        // A new editor loads both stored points with the project.
        assertEquals(2, again.project.getPoints().size());

        again.findViewById(R.id.btSelect).performClick();
        // The lasso rectangle, 250 to 500 by 150 to 300 in picture units, holds the arrow's start
        // (300, 200) but not the freeze point (600, 400), so only one point is selected.
        float[][] lasso = {{250, 150}, {500, 150}, {500, 300}, {250, 300}};
        float[] start = lasso[0].clone();
        again.imageView.getImageMatrix().mapPoints(start);
        touch(again.imageView, MotionEvent.ACTION_DOWN, start[0], start[1]);
        for (float[] corner : lasso) {
            float[] p = corner.clone();
            again.imageView.getImageMatrix().mapPoints(p);
            touch(again.imageView, MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        // Lifting at the first corner closes the lasso.
        touch(again.imageView, MotionEvent.ACTION_UP, start[0], start[1]);
        assertEquals(1, again.previewController.getSelectedPoints().size());
        again.findViewById(R.id.btDelete).performClick();
        assertEquals(0, count("SELECT count(*) FROM tb_ponto WHERE estatico=0"));
        // Delete removes the moving point only; the freeze point stays, so one row is left.
        assertEquals(1, count("SELECT count(*) FROM tb_ponto"));

        again.findViewById(R.id.btUndo).performClick();
        // Undo stores the deleted arrow again.
        assertEquals(1, count("SELECT count(*) FROM tb_ponto WHERE estatico=0"));
    }

    @Test
    public void paintedMaskIsSavedWithTheProject() throws Exception {
        JavaActivity activity = newProject("Mask");
        activity.findViewById(R.id.btMask).performClick();
        drag(activity, 100, 100, 300, 100);
        // Painting in mask mode stores the mask in the project row at once.
        assertEquals(1, count("SELECT count(*) FROM tb_projeto WHERE mascara IS NOT NULL"));
        Bitmap mask = activity.project.getOverlayBitmap();
        // (200, 100) is on the painted stroke, so it has alpha; (700, 400) is far from it and
        // stays transparent.
        assertTrue(Color.alpha(mask.getPixel(200, 100)) > 0);
        assertEquals(0, Color.alpha(mask.getPixel(700, 400)));
    }

    /** The picture shown, as a copy. */
    private static Bitmap shown(JavaActivity activity) {
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        // Copied so that later preview frames cannot change the bitmap being compared.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Whether two frames differ in the box of side 2r+1 around (fx, fy), given as fractions of the frame. */
    static boolean differAround(Bitmap a, Bitmap b, float fx, float fy, int r) {
        // For an 800 wide frame, fx 0.45 gives cx 360; the box must lie inside the frame, since
        // coordinates are not clamped.
        int cx = (int) (fx * a.getWidth());
        int cy = (int) (fy * a.getHeight());
        for (int x = cx - r; x <= cx + r; x++) {
            for (int y = cy - r; y <= cy + r; y++) {
                // Returns at the first pixel that differs.
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void previewMovesThePictureWhereArrowsAreNotWhereFrozen() throws Exception {
        JavaActivity activity = newProject("Preview");
        activity.findViewById(R.id.btMovimento).performClick();
        // Two rightward arrows on y 240, from 300 to 420 and from 500 to 620.
        drag(activity, 300, 240, 420, 240);
        drag(activity, 500, 240, 620, 240);
        activity.findViewById(R.id.btEstabilizar).performClick();
        // Four freeze points near the corners.
        for (float[] p : new float[][]{{100, 60}, {100, 400}, {700, 60}, {700, 400}}) {
            drag(activity, p[0], p[1], p[0], p[1]);
        }
        // A freeze area between the arrows, where the picture would move too.
        activity.findViewById(R.id.btMask).performClick();
        // The mask stroke runs from 440 to 480 on y 300, between the two arrows.
        drag(activity, 440, 300, 480, 300);
        float w = activity.project.getOverlayBitmap().getWidth();
        float h = activity.project.getOverlayBitmap().getHeight();
        // With an 800 by 480 overlay, 0.575 and 0.625 put the check at (460, 300), the middle of
        // the stroke, which must be fully opaque.
        assertEquals(255, Color.alpha(activity.project.getOverlayBitmap().getPixel((int) (0.575f * w), (int) (0.625f * h))));

        activity.findViewById(R.id.btPlayPreview).performClick();
        // The controller is ready as soon as play is tapped; frames are compared after 200 ms and
        // then 500 ms later.
        assertTrue(activity.previewController.isReady());
        idle(200);
        Bitmap first = shown(activity);
        idle(500);
        Bitmap later = shown(activity);
        assertEquals(first.getWidth(), later.getWidth());
        // At 0.45 and 0.7 of the width, inside each arrow's span on an 800 wide frame, the picture
        // moves.
        assertTrue(differAround(first, later, 0.45f, 0.5f, 6));
        assertTrue(differAround(first, later, 0.7f, 0.5f, 6));
        // The masked spot stays still even though it lies between moving arrows.
        assertFalse(differAround(first, later, 0.575f, 0.625f, 3));

        // A second tap while it plays leaves the running preview as it is.
        Field timer = activity.previewController.getClass().getDeclaredField("timer");
        timer.setAccessible(true);
        Object running = timer.get(activity.previewController);
        activity.findViewById(R.id.btPlayPreview).performClick();
        assertTrue(running == timer.get(activity.previewController));
    }

    @Test
    public void drawerMenuAndSaveOpenTheirScreensAndLinks() throws Exception {
        JavaActivity activity = newProject("Menu");
        // The two arrays pair by index, seven buttons with seven screens, so button i must open
        // screen i.
        int[] buttons = {R.id.drawer_profile, R.id.drawer_gallery, R.id.drawer_tutorial, R.id.drawer_daily_post,
                R.id.drawer_setup, R.id.upgradeplan_btn_menu, R.id.btSave};
        Class<?>[] screens = {ProfileActivity.class, GaleriaActivity.class, TutorialSlideActivity.class,
                DailyPostActivity.class, SetupActivity.class, PaymentActivity.class, SaveActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == SaveActivity.class) {
                // The save screen receives the project's createdAt as its project extra.
                assertEquals(activity.project.getCreatedAt(), next.getLongExtra(SaveActivity.projectExtraKey, -1));
            }
        }
        // Each social link starts an ACTION_VIEW intent with a data URI.
        for (int link : new int[]{R.id.drawer_youtube, R.id.drawer_instagram, R.id.drawer_facebook, R.id.drawer_website}) {
            activity.findViewById(link).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertNotNull(next.getData());
        }
    }

    @Test
    public void liveUserCheckOpensBanScreenAndSignsOutOnAnotherDevice() throws Exception {
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "br.com.eltara.FacebookInitProvider");
        // The device's android_id is set to device-1, the id the server document names first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "device-1");
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setUid("user-live");
        user.setEmail("live@example.com");
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUser(user, RuntimeEnvironment.getApplication());
        JavaActivity activity = Robolectric.buildActivity(JavaActivity.class).setup().get();
        // The server keeps the user under the e-mail.
        Map<String, Object> doc = new HashMap<>();
        doc.put("uid", "user-live");
        doc.put("email", "live@example.com");
        doc.put("deviceId", "device-1");
        // A ban date in the user's document opens the ban screen, while the local session keeps
        // the user.
        doc.put("dateBan", new Date());
        FirebaseFirestore.getInstance().collection("user").document("live@example.com").set(doc);
        // Idling lets the snapshot from the document write reach the editor.
        idle(10);
        assertEquals(BanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(UserSession.getInstance(activity).getUserDto());

        doc.remove("dateBan");
        // Without a ban but with another device id, the session is signed out and a toast says so.
        doc.put("deviceId", "device-2");
        FirebaseFirestore.getInstance().collection("user").document("live@example.com").set(doc);
        idle(10);
        assertNull(UserSession.getInstance(activity).getUserDto());
        assertEquals(activity.getString(R.string.alert_login_another_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropAndColourResultsAreAppliedToTheProject() throws Exception {
        JavaActivity activity = newProject("Crop");
        activity.findViewById(R.id.btCrop).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(CropActivity.EXTRA_CROP_RESULT, new RectF(10, 20, 110, 120))
                .putExtra(CropActivity.EXTRA_CROP_RESULT_TYPE, Projeto.Mode.MODO_QUADRADO.value));
        // The crop result is stored in the project row's crop columns at once.
        assertEquals(1, count("SELECT count(*) FROM tb_projeto WHERE crop_left=10 AND crop_top=20 AND crop_right=110 AND crop_bottom=120 AND crop_type=1"));
        assertEquals(Projeto.Mode.MODO_QUADRADO, activity.project.getMode());

        Bitmap adjusted = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        // A plain green picture stands for the colour screen's output file.
        adjusted.eraseColor(Color.rgb(10, 200, 30));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "adjusted.png");
        FileOutputStream out = new FileOutputStream(file);
        adjusted.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.findViewById(R.id.btColorAdjust).performClick();
        Intent colour = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorAdjustActivity.class.getName(), colour.getComponent().getClassName());
        shadowOf(activity).receiveResult(colour, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The project's bitmap is replaced by the returned picture.
        assertEquals(Color.rgb(10, 200, 30), activity.project.getBitmap().getPixel(50, 50));
    }

    @Test
    public void dailyPostOpensByItselfOnceADay() throws Exception {
        JavaActivity activity = Robolectric.buildActivity(JavaActivity.class).setup().get();
        // After 1100 ms the editor opens the daily post itself, marked by the ENTRADA_AUTOMATICA
        // extra.
        idle(1100);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyPostActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getBooleanExtra("ENTRADA_AUTOMATICA", false));

        // Today's date from the shadow clock is stored as the last post, so a new editor opens
        // nothing on start.
        PrefsUtils.setLastDailyPostDate(activity, new Date(org.robolectric.shadows.ShadowSystem.currentTimeMillis()));
        JavaActivity again = Robolectric.buildActivity(JavaActivity.class).setup().get();
        idle(1100);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void sequenceLaysArrowsAlongTheStrokeAndSpeedIsSaved() throws Exception {
        JavaActivity activity = newProject("Sequence");
        activity.findViewById(R.id.btMovSequence).performClick();
        // One 600 unit rightward stroke in sequence mode lays at least five arrows, each pointing
        // right.
        drag(activity, 100, 240, 700, 240);
        long arrows = count("SELECT count(*) FROM tb_ponto WHERE estatico=0");
        assertTrue("arrows: " + arrows, arrows >= 5);
        assertEquals(arrows, count("SELECT count(*) FROM tb_ponto WHERE estatico=0 AND xFim > xInit"));

        android.widget.SeekBar speed = activity.findViewById(R.id.seekTempoVelocidade);
        // A progress of 4500 is stored as a tempo of 5500, so the saved value is not the bar's raw
        // progress.
        speed.setProgress(4500);
        // The listener's stop call is made directly, as lifting a finger from the bar would do.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(1, count("SELECT count(*) FROM tb_projeto WHERE tempo=5500"));
    }

    @Test
    public void secondFingerOnAStrokeStartedOnAnExistingPointKeepsThatPoint() throws Exception {
        JavaActivity activity = newProject("Sequence");
        activity.findViewById(R.id.btMovSequence).performClick();
        drag(activity, 100, 240, 700, 240);
        // The stored rows, the points in the project and the shown picture are taken before the
        // second stroke.
        long stored = count("SELECT count(*) FROM tb_ponto");
        int kept = activity.project.getPoints().size();
        Bitmap before = shown(activity);

        // A new stroke starts on the stroke's first point, then a second finger comes down to zoom.
        float[] start = {100, 240};
        activity.imageView.getImageMatrix().mapPoints(start);
        touch(activity.imageView, MotionEvent.ACTION_DOWN, start[0], start[1]);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = start[0];
        at[0].y = start[1];
        at[1].x = start[0] + 200;
        at[1].y = start[1];
        long now = SystemClock.uptimeMillis();
        // A pointer down for index 1, with two pointers, the second 200 pixels right of the first
        // finger.
        MotionEvent second = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.imageView.dispatchTouchEvent(second);
        second.recycle();
        touch(activity.imageView, MotionEvent.ACTION_UP, start[0], start[1]);

        // The existing point stays stored and in the project...
        assertEquals(stored, count("SELECT count(*) FROM tb_ponto"));
        assertEquals(kept, activity.project.getPoints().size());
        // ...and is still drawn on the picture where the first stroke began
        assertFalse(differAround(before, shown(activity), 100f / before.getWidth(), 240f / before.getHeight(), 10));
    }
}
