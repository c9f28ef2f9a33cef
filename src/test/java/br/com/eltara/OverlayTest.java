/*
 * Robolectric tests that drive the overlay catalogue picker and the project overlay editor end to
 * end, and check the stored rows and files. The catalogue JSON is written to a cache file whose
 * path goes into a system property. The files it links to are answered by an in-process HTTP
 * server from the shared `served` map. Before each test, setUp clears the singleton DAOs and
 * butterknife's debounce flag, stores a new 400x300 project and signs in on the FREE plan. Tests
 * then feed picker results through Robolectric shadows and read back `OverlayProjeto` rows.
 * `await` pumps the main looper while downloads and FFmpeg run on other threads.
 */
package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.database.DatabaseHelper;
import app.database.OverlayDao;
import app.database.OverlayProjetoDao;
import app.database.ProjetoDao;
import app.plan.PlanTier;

import br.com.eltara.app.UserSession;
import br.com.eltara.fragments.ImageOverlayFragment;
import br.com.eltara.fragments.VideoOverlayFragment;
import br.com.eltara.models.OverlayDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.util.PrefsUtils;
import br.com.eltara.views.OverlayItem;
import br.com.eltara.views.dialog.PreviewOverlayDialog;

import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.OverlayProjeto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Overlays: the catalogue (OverlayTabActivity, PreviewOverlayDialog) read from the Firestore
 * stand-in's seed, with its files on a local HTTP server; and overlays placed, moved, faded,
 * reordered and removed on a project (OverlayActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    /** What the local server answers, by path. */
    static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Created lazily by baseUrl and shared by every test of the class; stopServer shuts it down
     * after the last one.
     */
    static HttpServer server;

    private Context context;
    /**
     * The project's createdAt value, which also serves as its id in the PROJETO extra and in row
     * filters.
     */
    private long projectId;

    /**
     * Synchronized so that concurrent callers start only one server. Binding to port 0 lets the
     * system pick a free port, and the URL is built from the port actually bound, so repeated
     * calls return the same base while the server lives.
     */
    static synchronized String baseUrl() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Only the path is looked up, so any query string is ignored. A missing path gets 404
            // with length -1, which HttpServer takes as no body; a known path gets 200 with its
            // exact byte count.
            server.createContext("/", exchange -> {
                byte[] body = served.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                // Closing the response stream ends the exchange, so this runs for the 404 case
                // too, with nothing written.
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Clears the seed path after each test so a stale catalogue file is never read by later code
     * in the same JVM.
     */
    @After
    public void dropSeed() {
        System.clearProperty("eltara.firestore.seed");
    }

    @AfterClass
    public static void stopServer() {
        // Resetting the field to null makes a later baseUrl call start a new server instead of
        // returning the address of a stopped one.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Fills a bitmap with one colour and encodes it as PNG. PNG is lossless, so the quality
     * argument has no effect. For example, pngBytes(20, 10, RED) yields a 20x10 all-red image.
     */
    static byte[] pngBytes(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Creates missing parent folders (the mkdirs result is not checked), writes the encoded bytes
     * and returns the same file so callers can pass it straight to Uri.fromFile.
     */
    static File png(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pngBytes(w, h, color));
        }
        return file;
    }

    /**
     * Each test gets its own database: the helper and the DAOs are process-wide singletons. So is
     * butterknife's debounce flag, which a click clears until a post runs on a looper that the
     * next test no longer has.
     */
    static void freshState(Class<?>... daos) throws Exception {
        // Each class passed in must declare a static field named exactly "instance", or
        // getDeclaredField throws and setUp fails. Nulling it makes the next getInstance or init
        // build a new object for this test's context.
        for (Class<?> type : daos) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Set back to true so the first click of a test is not swallowed by a clear left behind by
        // the previous test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** A project stored as the editor stores it, with its photo in the app's files. */
    static long newProject(Context context) throws Exception {
        // init must run before getInstance is used by insertProjeto below.
        DatabaseHelper.init(context);
        // The photo is 400x300. The later placement check expects the centre (200, 150) from this
        // size, and the blue background is what the preview colour check contrasts with.
        File photo = png(new File(context.getFilesDir(), "photo.png"), 400, 300, Color.BLUE);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Projeto projeto = new Projeto("uid", "Project", bitmap, Uri.fromFile(photo));
        ProjetoDao.insertProjeto(DatabaseHelper.getInstance(), projeto);
        // as the editor does when it opens a project
        PrefsUtils.setLastProjectId(context, projeto.getCreatedAt());
        // This value is the key that open() passes as PROJETO and that rows() filters on.
        return projeto.getCreatedAt();
    }

    /** An overlay document of the catalogue, with its three files on the server. */
    static String imageOverlayJson(String base, String code, String tag, int plan, boolean active) {
        // Served paths mirror the links in the JSON, so each download finds its file. The three
        // sizes (20x10, 40x20, 80x40) keep thumb, preview and main apart.
        String path = "/overlays/" + code;
        served.put(path + "/thumb.png", pngBytes(20, 10, Color.RED));
        served.put(path + "/preview.png", pngBytes(40, 20, Color.RED));
        served.put(path + "/main.png", pngBytes(80, 40, Color.RED));
        // Returns a `"CODE": {...}` map entry, not a whole object; seedCatalogue joins entries
        // with commas inside the "overlay" map. The plan number is passed through as given (0 for
        // STAR and MOON, 1 for CROWN, 2 for GEM).
        return "\"" + code + "\": {\"id\": \"" + code + "\", \"code\": \"" + code + "\", \"name\": \"" + code + "\","
                + " \"groups\": [\"SKY\"], \"tags\": [\"" + tag + "\"], \"overlayType\": 1, \"plan\": " + plan + ","
                + " \"version\": 1, \"active\": " + active + ", \"maxAlpha\": 1.0,"
                + " \"linkThumb\": \"" + base + path + "/thumb.png\", \"linkPreview\": \"" + base + path + "/preview.png\","
                + " \"linkMain\": \"" + base + path + "/main.png\", \"linkMainZip\": \"\"}";
    }

    /** A one-second red clip, 10 frames a second, made by the machine's FFmpeg. */
    static byte[] mp4() throws Exception {
        // Needs an ffmpeg executable on the path: without one, start throws and the test errors.
        // The lavfi colour source at 32x24, 1 second and 10 fps gives 10 frames. -y overwrites the
        // empty file that createTempFile already made.
        File out = File.createTempFile("clip", ".mp4");
        Process process = new ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-y", "-f", "lavfi",
                "-i", "color=c=red:s=32x24:d=1:r=10", "-c:v", "mpeg4", out.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // waitFor blocks until FFmpeg exits; any exit code other than 0 fails the test before the
        // file is read.
        assertEquals(0, process.waitFor());
        byte[] bytes = Files.readAllBytes(out.toPath());
        out.delete();
        return bytes;
    }

    /**
     * The same clip bytes are served as both preview and main. videoTime 1000 and videoFPS 10
     * agree with the clip's one second at ten frames a second, and overlayType 0 matches the FX
     * group's type 0.
     */
    static String videoOverlayJson(String base, String code) throws Exception {
        String path = "/overlays/" + code;
        byte[] clip = mp4();
        served.put(path + "/thumb.png", pngBytes(20, 10, Color.GREEN));
        served.put(path + "/preview.mp4", clip);
        served.put(path + "/main.mp4", clip);
        return "\"" + code + "\": {\"id\": \"" + code + "\", \"code\": \"" + code + "\", \"name\": \"" + code + "\","
                + " \"groups\": [\"FX\"], \"tags\": [\"rain\"], \"overlayType\": 0, \"plan\": 0, \"version\": 1,"
                + " \"active\": true, \"videoTime\": 1000, \"videoFPS\": 10, \"chromaKey\": \"000000\", \"similarity\": 0.5,"
                + " \"blend\": 0.5, \"maxAlpha\": 1.0, \"linkThumb\": \"" + base + path + "/thumb.png\","
                + " \"linkPreview\": \"" + base + path + "/preview.mp4\", \"linkMain\": \"" + base + path + "/main.mp4\","
                + " \"linkMainZip\": \"\"}";
    }

    /**
     * The server's catalogue: an image group with a free, a second free, a PRO, a CLUB and an
     * inactive overlay; a video group with a free video overlay.
     */
    void seedCatalogue() throws Exception {
        // Both groups reuse one thumbnail. The groups' type values (1 for SKY, 0 for FX) match the
        // overlayType of the overlays that carry those group codes.
        String base = baseUrl();
        served.put("/groups/sky.png", pngBytes(40, 20, Color.CYAN));
        // Top-level "group" and "overlay" maps are keyed by document id. Group ids are lower case
        // while their codes are upper case, and overlay ids equal their codes, so preview() can
        // fetch a document by code.
        String json = "{\"group\": {"
                + "\"sky\": {\"code\": \"SKY\", \"name\": \"Sky\", \"thumb\": \"" + base + "/groups/sky.png\", \"type\": 1, \"active\": true},"
                + "\"fx\": {\"code\": \"FX\", \"name\": \"Effects\", \"thumb\": \"" + base + "/groups/sky.png\", \"type\": 0, \"active\": true}},"
                + "\"overlay\": {"
                + imageOverlayJson(base, "STAR", "star", 0, true) + ","
                + imageOverlayJson(base, "MOON", "moon", 0, true) + ","
                + imageOverlayJson(base, "CROWN", "crown", 1, true) + ","
                + imageOverlayJson(base, "GEM", "gem", 2, true) + ","
                + imageOverlayJson(base, "OLD", "old", 0, false) + ","
                + videoOverlayJson(base, "RAIN")
                + "}}";
        File seed = new File(context.getCacheDir(), "seed.json");
        Files.write(seed.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The seed file's absolute path goes into this property, and dropSeed removes it after
        // each test.
        System.setProperty("eltara.firestore.seed", seed.getAbsolutePath());
    }

    /** The plan is set only by this call of the test. */
    static void signIn(Context context, PlanTier plan) {
        UserFirestoreDTO user = new UserFirestoreDTO();
        // The uid "uid" matches the owner given to the project in newProject.
        user.setUid("uid");
        user.setEmail("ana@example.com");
        user.setPlanEnum(plan);
        UserSession.getInstance(context).setUser(user, context);
    }

    /** Runs the main looper until the condition holds (downloads and FFmpeg run on other threads). */
    static void await(BooleanSupplier condition) throws Exception {
        // The deadline is 30 seconds of wall-clock time. Each pass idles the main looper so
        // callbacks posted by worker threads run, then sleeps 20 ms to let those threads progress.
        // A condition that is already true returns at once without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** An image overlay as the preview dialog leaves it: files unpacked and a tb_overlay row. */
    private Overlay storedImageOverlay(String code) throws Exception {
        // Files are written at the same sizes the server hands out, in the folders that
        // Overlay.resolveFolder names for this code. The overlay is then stored as FREE, version
        // 1, 80x40, with alpha 1.
        File main = png(new File(Overlay.resolveFolder(context, code, Overlay.OverlayFolder.MAIN), "main.png"), 80, 40, Color.RED);
        File thumb = png(new File(Overlay.resolveFolder(context, code, Overlay.OverlayFolder.THUMB), "thumb.png"), 20, 10, Color.RED);
        File preview = png(new File(Overlay.resolveFolder(context, code, Overlay.OverlayFolder.PREVIEW), "preview.png"), 40, 20, Color.RED);
        Overlay overlay = Overlay.createImage(-1, code, code, 80, 40, 1f, Uri.fromFile(thumb), Uri.fromFile(preview),
                Uri.fromFile(main), PlanTier.FREE, 1);
        OverlayDao.getInstance().insert(overlay);
        return overlay;
    }

    private ActivityController<OverlayActivity> open() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready when this returns.
        Intent intent = new Intent(context, OverlayActivity.class).putExtra("PROJETO", projectId);
        return Robolectric.buildActivity(OverlayActivity.class, intent).setup();
    }

    /** Picks the overlay as the picker would answer request 8001. */
    private void pick(OverlayActivity activity, Overlay overlay) {
        // getNextStartedActivity consumes the started intent, so a second pick on the same
        // activity sees its own new intent. The result carries the overlay directly, without
        // driving the picker's screens.
        activity.onAddImage();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverlayTabActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("OVERLAY", overlay));
    }

    private List<OverlayProjeto> rows() {
        // Sorting by the ordem column makes list index equal stored order, which the reorder and
        // delete checks rely on.
        return OverlayProjetoDao.getInstance().listFiltered("id_projeto=" + projectId, "ordem");
    }

    private static void touch(View view, int action, float x, float y) {
        // One event whose down time and event time are the same, with no meta state. Callers build
        // a down, move and up sequence from separate calls.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View page(OverlayTabActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type, and fails with an
        // AssertionError when none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            com.google.firebase.firestore.DocumentSnapshot doc =
                    ((br.com.eltara.adapters.BaseOverlayAdapter<?>) list.getAdapter()).getItem(i);
            // String.valueOf turns a missing code field into "null" instead of throwing, so a
            // wrong item shows up in the assertion message.
            names.add(String.valueOf(doc.get("code")));
        }
        return names;
    }

    private static int badge(RecyclerView list, int position) {
        // View holders exist only after the list has been measured and laid out, which is why
        // callers call measure and layout first; otherwise the lookup returns null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_plan_ic).getVisibility();
    }

    /** The preview dialog for one catalogue document, as the picker opens it. */
    private PreviewOverlayDialog preview(Activity activity, String code, PreviewOverlayDialog.OverlayCallback callback) throws Exception {
        // A one-element array lets the success lambda hand the snapshot out, since locals captured
        // by a lambda must be effectively final. await pumps the looper until the listener has
        // fired.
        final com.google.firebase.firestore.DocumentSnapshot[] doc = new com.google.firebase.firestore.DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("overlay").document(code).get()
                .addOnSuccessListener(snapshot -> doc[0] = snapshot);
        await(() -> doc[0] != null);
        OverlayDTO dto = doc[0].toObject(OverlayDTO.class);
        // The dialog gets a blank 40x30 bitmap. The looper is idled after openPreview so its
        // posted layout work has run before callers inspect the views.
        PreviewOverlayDialog dialog = new PreviewOverlayDialog(activity, callback, dto, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        dialog.openPreview();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // freshState must come before newProject, because newProject initialises the database that
        // freshState just detached. seedCatalogue needs the context set on the line above.
        freshState(DatabaseHelper.class, OverlayDao.class, OverlayProjetoDao.class);
        projectId = newProject(context);
        seedCatalogue();
        signIn(context, PlanTier.FREE);
    }

    @Test
    public void catalogueListsGroupsThenOverlaysSearchesAndDownloadsThePick() throws Exception {
        OverlayActivity editor = open().get();
        editor.onAddImage();
        // The for-result variant keeps the request code. Its intent is then used to start the
        // picker and later to deliver the picker's result back.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<OverlayTabActivity> controller = Robolectric.buildActivity(OverlayTabActivity.class, started).setup();
        OverlayTabActivity picker = controller.get();
        picker.tabLayout.getTabAt(1).select();
        // Advances the main looper clock four seconds so tasks the picker schedules with a delay
        // have run before the pages are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));

        // the last project, blurred, behind the picker
        assertNotNull(((android.widget.ImageView) picker.findViewById(R.id.img_view_background)).getDrawable());
        View page = page(picker, ImageOverlayFragment.class);
        RecyclerView groups = page.findViewById(R.id.rvGroups);
        RecyclerView overlays = page.findViewById(R.id.rvStickers);
        // only the active image group
        assertEquals(List.of("SKY"), names(groups));
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the group makes the overlay list appear and puts the group's name in the
        // breadcrumb.
        assertEquals(View.VISIBLE, overlays.getVisibility());
        assertEquals("Sky", ((TextView) picker.findViewById(R.id.bread_name)).getText().toString());
        // the group's active overlays by plan (ties by document id, as on the server)
        assertEquals(List.of("MOON", "STAR", "CROWN", "GEM"), names(overlays));
        // PRO and CLUB items wear their badge
        overlays.measure(0, 0);
        // Lays out at 480x800 so holders exist for positions 1 to 3. Position 1 is STAR, which is
        // free and has no badge; positions 2 and 3 are CROWN and GEM.
        overlays.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, badge(overlays, 1));
        assertEquals(View.VISIBLE, badge(overlays, 2));
        assertEquals(View.VISIBLE, badge(overlays, 3));

        EditText search = picker.findViewById(R.id.search_bar);
        search.setText("moon");
        // The search runs through the editor action, not on each keystroke, and leaves only MOON
        // in the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MOON"), names(overlays));

        // Laid out again because the filtered adapter replaced the holders created before.
        overlays.measure(0, 0);
        overlays.layout(0, 0, 480, 800);
        overlays.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker exposes the dialog it opened through a static field.
        PreviewOverlayDialog dialog = OverlayTabActivity.previewDialog;
        assertNotNull(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.confirm_add_overlay).performClick();
        // Confirming starts the download of the main file off the main thread; the picker finishes
        // once it is stored.
        await(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Overlay overlay = result.getParcelableExtra("OVERLAY");
        assertEquals("MOON", overlay.getFolderName());
        assertNotNull(OverlayDao.getInstance().findByCodigo("MOON"));
        // The main file's path comes from the returned overlay's Uri and must hold the downloaded
        // bytes.
        assertTrue(new File(overlay.getMainUri().getPath()).length() > 0);

        // back in the editor the overlay is placed on the project
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(1, rows().size());
        assertEquals("MOON", rows().get(0).getOverlay().getFolderName());
    }

    @Test
    public void editorShowsTheOverlaysPlacedWhenItComesBackAndItsPreviewDrawsThem() throws Exception {
        ActivityController<JavaActivity> editorController = Robolectric.buildActivity(JavaActivity.class).setup();
        JavaActivity editor = editorController.get();
        // JavaActivity opened the project saved as last by newProject, which
        // PrefsUtils.setLastProjectId recorded.
        assertEquals(projectId, editor.project.getCreatedAt());
        editor.findViewById(R.id.btOverlay).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(OverlayActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping the editor lets restart().resume() below run the path that reloads
        // the project.
        editorController.pause().stop();

        OverlayActivity screen = Robolectric.buildActivity(OverlayActivity.class, started).setup().get();
        Overlay star = storedImageOverlay("STAR");
        pick(screen, star);
        // Picking the same overlay twice stores two placements, which the count of 2 below checks.
        pick(screen, star);
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_overlay_confirm));
        assertTrue(screen.isFinishing());

        editorController.restart().resume();
        assertEquals(2, editor.project.getOverlays().size());
        editor.findViewById(R.id.btPlayPreview).performClick();
        // Advances 200 ms of looper time so the preview has drawn a frame into imageView.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Bitmap frame = ((android.graphics.drawable.BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
        // the red overlay at the centre of the blue photo
        assertEquals(Color.RED, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    public void videoOverlayIsDownloadedWithItsFramesAndPlaced() throws Exception {
        OverlayActivity editor = open().get();
        editor.onAddImage();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        OverlayTabActivity picker = Robolectric.buildActivity(OverlayTabActivity.class, started).setup().get();
        // No tab is selected here; the video page's fragment is attached and its views can be read
        // anyway.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));

        View page = page(picker, VideoOverlayFragment.class);
        RecyclerView groups = page.findViewById(R.id.rvGroups);
        RecyclerView overlays = page.findViewById(R.id.rvStickers);
        assertEquals(List.of("FX"), names(groups));
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The FX group holds only RAIN.
        assertEquals(List.of("RAIN"), names(overlays));
        overlays.measure(0, 0);
        overlays.layout(0, 0, 480, 800);
        overlays.findViewHolderForAdapterPosition(0).itemView.performClick();
        PreviewOverlayDialog dialog = OverlayTabActivity.previewDialog;
        // the preview clip is fetched and cut into frames (15 a second); once the cut has ended they play in the dialog
        android.widget.ImageView shown = dialog.findViewById(R.id.overlay_image_popup);
        // Waits for the clip to download and FFmpeg to cut it, which ends when the dialog's image
        // view first gets a drawable.
        await(() -> shown.getDrawable() != null);
        assertEquals(15, new File(context.getCacheDir(), "previewVideoOverlay").list().length);
        // several seconds of the preview, looping over its frames
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // After three more seconds of looper time the dialog is still open and still showing a
        // frame, so playback looped rather than ending.
        assertTrue(dialog.isShowing());
        assertNotNull(shown.getDrawable());
        dialog.findViewById(R.id.confirm_add_overlay).performClick();
        await(picker::isFinishing);

        Overlay overlay = shadowOf(picker).getResultIntent().getParcelableExtra("OVERLAY");
        // The result intent carries the stored overlay as a parcelable under OVERLAY.
        assertEquals(Overlay.OverlayType.Video, overlay.getType());
        // ten frames at ten a second
        assertEquals(1000, overlay.getDuration());
        // One file per frame of the 10-frame clip lands in the ZIP_MAIN folder.
        assertEquals(10, overlay.getFolder(context, Overlay.OverlayFolder.ZIP_MAIN).list().length);
        // The stored width comes from the clip's 32 px frame width.
        assertEquals(32f, OverlayDao.getInstance().findByCodigo("RAIN").getWidth(), 0.01f);

        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, rows().size());
        OverlayItem sticker = editor.overlayHolderView.getListOverlayViews().get(0);
        // A video placement is drawn by StickerView2, whose config reports the frame count.
        assertTrue(sticker instanceof br.com.eltara.views.StickerView2);
        // it plays the ten extracted frames in a loop
        assertEquals(10, ((br.com.eltara.configs.VideoStickerConfig) sticker.getConfig()).getFrameCount());
    }

    /** Upgrade box shown for the overlay's plan, or null when the overlay may be added. */
    private Integer gate(PlanTier user, String code) throws Exception {
        // Each call signs in again, so the plan applies from here until the next call. A bare
        // Activity hosts the dialog, and its shadow records the payment launch.
        signIn(context, user);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewOverlayDialog dialog = preview(activity, code, overlay -> { });
        boolean limited = dialog.findViewById(R.id.layout_box_upgrade_plan).getVisibility() == View.VISIBLE;
        // The upgrade box and the confirm button are never visible together: one is shown exactly
        // when the other is not.
        assertEquals(limited, dialog.findViewById(R.id.confirm_add_overlay).getVisibility() != View.VISIBLE);
        if (!limited) {
            // Both branches cancel the dialog's downloads before returning, so no fetch from one
            // gate call runs on into the next.
            dialog.cancelDownloads();
            return null;
        }
        dialog.findViewById(R.id.upgradeplan_btn_menu).performClick();
        // butterknife's debounced clicks are enabled again by a post on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade button must start PaymentActivity for a result. The value returned is that
        // request's code.
        org.robolectric.shadows.ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        dialog.cancelDownloads();
        return payment.requestCode;
    }

    @Test
    public void planGateLetsFreeItemsToAllProToProAndEverythingToClub() throws Exception {
        assertNull(gate(PlanTier.FREE, "STAR"));
        // The request code depends on the overlay's plan: 2 for CROWN and 1 for GEM, and GEM gives
        // 1 for FREE and PRO users alike.
        assertEquals(Integer.valueOf(2), gate(PlanTier.FREE, "CROWN"));
        assertEquals(Integer.valueOf(1), gate(PlanTier.FREE, "GEM"));
        assertNull(gate(PlanTier.PRO, "CROWN"));
        assertEquals(Integer.valueOf(1), gate(PlanTier.PRO, "GEM"));
        // A CLUB user may add overlays of both plans, so no upgrade box appears.
        assertNull(gate(PlanTier.CLUB, "GEM"));
        assertNull(gate(PlanTier.CLUB, "CROWN"));
    }

    @Test
    public void overlayFolderIsDeletedOnlyWhenNoOtherPlacementUsesIt() throws Exception {
        Overlay star = storedImageOverlay("STAR");
        File folder = star.getFolder(context, Overlay.OverlayFolder.ZIP_MAIN);
        // Putting a frame file in the ZIP_MAIN folder makes the folder exist, so its removal can
        // be observed.
        png(new File(folder, "frame_0001.png"), 8, 8, Color.RED);
        OverlayActivity activity = open().get();
        pick(activity, star);
        pick(activity, star);
        List<OverlayProjeto> rows = rows();
        assertEquals(2, rows.size());

        // The list read earlier still holds both rows. Removing the second leaves the folder,
        // because the first placement still uses STAR.
        activity.onConfirmDelete(rows.get(1));
        assertEquals(1, rows().size());
        assertTrue(folder.exists());

        // With no placement of STAR left, its folder is deleted.
        activity.onConfirmDelete(rows.get(0));
        assertEquals(0, rows().size());
        assertFalse(folder.exists());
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
        // The tool bar is shown once the project has an overlay.
        assertEquals(View.VISIBLE, activity.overlayItensTools.getVisibility());

        // drag it 20 px right at a holder scale of 1
        activity.overlayHolderView.setScale(1f);
        touch(activity.overlayHolderView, MotionEvent.ACTION_DOWN, 200, 150);
        touch(activity.overlayHolderView, MotionEvent.ACTION_MOVE, 220, 150);
        touch(activity.overlayHolderView, MotionEvent.ACTION_UP, 220, 150);
        // The 20 px finger move at scale 1 becomes a 20 px change of the stored centre, from 200
        // to 220.
        assertEquals(220f, rows().get(0).getX(), 0.5f);

        // half opacity, saved when the finger leaves the bar
        activity.seekBar.setProgress(127);
        // SeekBar.setProgress reports fromUser as false, so the callback is invoked by hand with
        // true before the touch end.
        activity.onProgressChanged(activity.seekBar, 127, true);
        activity.onStopTrackingTouch(activity.seekBar);
        // Destroying the activity makes the next open() rebuild its views from the stored rows
        // only.
        controller.pause().stop().destroy();

        // kept after a restart
        activity = open().get();
        List<OverlayItem> views = activity.overlayHolderView.getListOverlayViews();
        assertEquals(1, views.size());
        // Alpha is compared within 1 of 127.
        assertEquals(127, views.get(0).getCurrentAlpha(), 1);
        assertEquals(220f, views.get(0).getXCenter(), 0.5f);

        // a second overlay goes on top; dragging it in the list swaps the stored order
        pick(activity, storedImageOverlay("MOON"));
        assertEquals("MOON", rows().get(1).getOverlay().getFolderName());
        // Moves list position 1 (MOON) to position 0. The stored order and the holder's first view
        // both follow.
        activity.onItemMoved(1, null, 0, null);
        assertEquals("MOON", rows().get(0).getOverlay().getFolderName());
        assertEquals("MOON", ((OverlayProjeto) activity.overlayHolderView.getListOverlayViews().get(0).getDtoHolder())
                .getOverlay().getFolderName());

        // delete the one being edited (the newest) through the confirmation dialog
        activity.removeOverlay();
        shadowOf(Looper.getMainLooper()).idle();
        activity.deleteDialog.findViewById(R.id.delete_btn_popup_img_overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows();
        assertEquals(1, rows.size());
        assertEquals("STAR", rows.get(0).getOverlay().getFolderName());
        assertEquals(1, activity.overlayHolderView.getListOverlayViews().size());

        // confirming goes back to the editor below
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_overlay_confirm));
        assertTrue(activity.isFinishing());
        // No new activity is started: finishing returns to whatever lies beneath.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void overlayAddedAfterTheFirstIsDeletedIsStoredLast() throws Exception {
        OverlayActivity activity = open().get();
        pick(activity, storedImageOverlay("STAR"));
        pick(activity, storedImageOverlay("MOON"));
        // the first is picked in the tool list and deleted through the confirmation dialog
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting position 0 in the tool list makes STAR the overlay being edited, so
        // removeOverlay deletes it rather than MOON.
        activity.overlayItensTools.getListaRecycleView().findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.removeOverlay();
        shadowOf(Looper.getMainLooper()).idle();
        activity.deleteDialog.findViewById(R.id.delete_btn_popup_img_overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows().size());
        assertEquals("MOON", rows().get(0).getOverlay().getFolderName());

        pick(activity, storedImageOverlay("SUN"));
        List<OverlayProjeto> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("SUN", rows.get(1).getOverlay().getFolderName());
        // SUN's end time is later than MOON's, as well as its index in the ordem sort.
        assertTrue(rows.get(1).getEndTime() > rows.get(0).getEndTime());
    }
}
