/*
 * Runs the main editing screen for a photo animation. It opens a project, draws its picture,
 * points and mask into a zoomable view, and routes the tool bar, drawer and menu buttons to other
 * screens or to undo and redo. A new picture goes from the camera or gallery result to pendingUri,
 * then processPendingUri, a title dialog, processTitle and ProjectSaveCallback, and ends in
 * onProjectSaved and openProject. openProject is where the current project is replaced, rebuilding
 * the preview controller, tool state and history. Results from the crop, adjust and audio screens,
 * and onRestart, reload the stored project through it. The signed-in user's document is listened
 * to from onStart to onStop.
 */
package br.com.eltara;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.DrawingHistory;
import br.com.eltara.app.ToolController;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.ProjetoDTO;
import br.com.eltara.models.ProjetoRepository;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.services.BitmapSaveTask;
import br.com.eltara.services.ContentLoadTask;
import br.com.eltara.util.PrefsUtils;
import br.com.eltara.views.CursorView;
import br.com.eltara.views.OverlayHolderView;
import br.com.eltara.views.ToggleMenuView;
import br.com.eltara.views.ZoomImageView;

import com.google.firebase.firestore.ListenerRegistration;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.controllers.PreviewController;

import app.database.DatabaseHelper;
import app.database.PontoDao;
import app.database.ProjetoDao;
import app.media.BitmapDecoder;

import butterknife.ButterKnife;

import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main screen and photo-animation editor: the project's picture with its motion points and
 * mask, the tool bar, the preview, the menu and the navigation drawer.
 */
public class JavaActivity extends BaseActivity implements View.OnClickListener, BillingHelper.BillingStateListener,
        ProjetoRepository.ProjetoCallback {
    // Request codes: 1/2 new memory (camera/gallery) below, 5 audio, 6 colour, 7 crop, 9 profile.
    static final int REQUEST_NEW_MEMORY = 3;
    /**
     * Camera (4) and gallery (8) results are handled alike; they differ only in where the Uri
     * comes from: cameraUri for 4, the returned data for 8.
     */
    static final int REQUEST_CAMERA = 4;
    static final int REQUEST_GALLERY_PICTURE = 8;
    static final int REQUEST_PROJECTS = 10;
    /**
     * Folder name passed to BitmapSaveTask and ProjectSaveCallback for the saved pictures.
     */
    static final String PROJECT_FOLDER = "Eltara";

    OverlayHolderView overlayHolderView;
    ZoomImageView imageView;
    CursorView cursorView;
    ImageView previewImage;
    View canvasView;
    ToggleMenuView menu;

    DatabaseHelper database;
    Projeto project;
    List<ProjetoDTO> projects = new ArrayList<>();
    ToolController tools;
    PreviewController previewController;
    /**
     * The shared DrawingHistory instance; openProject resets it, so undo and redo only replay
     * steps of the open project.
     */
    DrawingHistory history = DrawingHistory.getInstance();
    OpenCvLoaderCallback loaderCallback;
    ScaleGestureDetector scaleDetector;
    ListenerRegistration userListener;
    Runnable exitCallback;

    /**
     * Set when a picture result arrives, with busy set to true at the same time; processPendingUri
     * clears busy.
     */
    Uri pendingUri;
    /**
     * The file given to the camera app in EXTRA_OUTPUT, kept in a field because the camera result
     * is read from it, not from the returned Intent.
     */
    Uri cameraUri;
    Ponto currentPoint;
    CopyOnWriteArrayList<Ponto> strokePoints = new CopyOnWriteArrayList<>();
    Bitmap savedMask;
    float downX;
    float downY;

    /**
     * True between onResume and onPause.
     */
    boolean active;
    boolean busy;
    boolean drawEnabled;
    boolean playing;
    boolean touchActive;
    boolean strokeAdded;
    boolean redrawRequired;
    /**
     * Written by setCooldown.
     */
    boolean inCooldown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_java);
        ButterKnife.bind(this);
        // The helper is initialised with this context before getInstance and before any database
        // use on this screen.
        DatabaseHelper.init(this);
        database = DatabaseHelper.getInstance();

        imageView = findViewById(R.id.imageEditor);
        cursorView = findViewById(R.id.cursorEditor);
        cursorView.setTarget(imageView);
        previewImage = findViewById(R.id.previewEditor);
        canvasView = findViewById(R.id.canvasEditor);
        menu = findViewById(R.id.menuEditor);
        // Drawing touches on the picture go to TouchDrawListener; pinch scaling is fed separately
        // in dispatchTouchEvent.
        imageView.setOnTouchListener(new TouchDrawListener(this));
        scaleDetector = new ScaleGestureDetector(this, new JavaActivityScaleListener(this));

        tools = ToolController.getInstance(this);
        tools.setListener(new JavaActivityPreviewListener(this));

        findViewById(R.id.btMenuEditor).setOnClickListener(new MenuToggleClickListener(this));
        findViewById(R.id.btMenuMore).setOnClickListener(new DrawerOpenClickListener(this));
        findViewById(R.id.btNewMemory).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.btPlayPreview).setOnClickListener(new PlayPreviewClickListener(this));
        findViewById(R.id.drawer_profile).setOnClickListener(new OpenProfileClickListener(this));
        findViewById(R.id.drawer_youtube).setOnClickListener(new JavaActionClickListener(this));
        findViewById(R.id.drawer_instagram).setOnClickListener(new JavaAltActionClickListener(this));
        findViewById(R.id.drawer_facebook).setOnClickListener(new OpenFacebookClickListener(this));
        findViewById(R.id.drawer_website).setOnClickListener(new OpenWebsiteClickListener(this));
        for (int id : new int[]{R.id.btMenuGallery, R.id.btUndo, R.id.btRedo, R.id.btSave, R.id.drawer_gallery,
                R.id.drawer_tutorial, R.id.drawer_daily_post, R.id.drawer_setup}) {
            findViewById(id).setOnClickListener(this);
        }

        loaderCallback = new OpenCvLoaderCallback(this, this);
        // Posted to a Handler on the main thread's looper, so the runnable runs there one second
        // after creation.
        new Handler().postDelayed(new JavaActivityRunnable(this), 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // initDebug loads OpenCV from the app's own libraries on every resume, and its outcome is
        // passed to the callback as SUCCESS or INIT_FAILED, as if from the OpenCV manager.
        loaderCallback.onManagerConnected(OpenCVLoader.initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
    }

    /**
     * Back from another screen: the overlay and text screens change the project without a result,
     * so the project is shown as stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (project != null) {
            // Projects are looked up by getCreatedAt, the key this screen uses for every stored
            // project.
            openProject(ProjetoDao.findById(database, project.getCreatedAt()));
        }
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The user listener is registered only when someone is signed in.
        if (UserSession.getInstance(this).getUserDto() != null) {
            userListener = UserFirestoreDao.getInstance().getUserDocument2(UserSession.getInstance(this).getUserDto())
                    .addSnapshotListener(new DocumentLoadCallback(this, this));
        }
    }

    @Override
    public void onStop() {
        // Removing and nulling the registration pairs with onStart, so each start leaves exactly
        // one listener.
        if (userListener != null) {
            userListener.remove();
            userListener = null;
        }
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (previewController != null) {
            // Pinch gestures reach the scale detector only once a project's preview exists; every
            // event still continues to the normal dispatch.
            scaleDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The menu's gallery, undo and redo, and the drawer's screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btMenuGallery:
            case R.id.drawer_gallery:
                menu.close();
                startActivityForResult(new Intent(this, GaleriaActivity.class), REQUEST_PROJECTS);
                break;
            case R.id.btUndo:
                // Undo passes true, so applyHistory deletes the points the step added; redo passes
                // false.
                applyHistory(history.undo(), true);
                break;
            case R.id.btRedo:
                applyHistory(history.redo(), false);
                break;
            case R.id.btSave:
                if (project != null) {
                    // The preview is stopped before the save screen opens; that screen receives
                    // the project by its getCreatedAt key.
                    tools.stopPreview();
                    startActivity(new Intent(this, SaveActivity.class).putExtra(SaveActivity.projectExtraKey, project.getCreatedAt()));
                }
                break;
            case R.id.drawer_tutorial:
                launchActivity(TutorialSlideActivity.class);
                break;
            case R.id.drawer_daily_post:
                launchActivity(DailyPostActivity.class);
                break;
            case R.id.drawer_setup:
                launchActivity(SetupActivity.class);
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
    }

    /**
     * The "new memory" button: camera or gallery.
     */
    void performAction() {
        menu.close();
        startActivityForResult(new Intent(this, NewMemoryOptionsActivity.class), REQUEST_NEW_MEMORY);
    }

    void upgradeClick() {
        launchActivity(PaymentActivity.class);
    }

    /**
     * First start: the tutorial, once; the next start: the "Standard" order promo, once. Later
     * starts: the daily post opens by itself once a day (ENTRADA_AUTOMATICA), and the promo banner
     * is fetched when remote config shows it.
     */
    void runDeferredTask() {
        // Each first-run screen returns early, so at most one of the tutorial and the promo opens
        // per start.
        if (!PrefsUtils.isTutorialViewed(this)) {
            launchActivity(TutorialSlideActivity.class);
            return;
        }
        if (!PrefsUtils.isPromoStandardViewed(this)) {
            launchActivity(PromoStandardActivity.class);
            return;
        }
        Date lastPost = PrefsUtils.getLastDailyPostDate(this);
        // A missing date, which means the post was never shown, also opens it.
        if (lastPost == null || !DateUtils.isToday(lastPost.getTime())) {
            startActivity(new Intent(this, DailyPostActivity.class).putExtra("ENTRADA_AUTOMATICA", true));
        }
        // Runs on every start that passes the two first-run checks, whether or not the daily post
        // opened.
        BillingHelper.fetchConfig(this);
    }

    /**
     * The promo JSON comes from the address the system property eltara.bannerpromo.url gives (the
     * code names none); BannerPromoCallback then opens the banner, at most once a day.
     */
    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent event) {
        Date lastPromo = PrefsUtils.getLastPromoBannerDate(this);
        String promoUrl = System.getProperty("eltara.bannerpromo.url");
        // All conditions must hold: a config event that shows the banner, a configured address,
        // and no banner shown today.
        if (event != null && event.isExibirBanner() && promoUrl != null
                && (lastPromo == null || !DateUtils.isToday(lastPromo.getTime()))) {
            new ContentLoadTask(this, new BannerPromoCallback(this)).execute(promoUrl);
        }
    }

    /**
     * Only turning the cooldown on starts a timer: a JavaCooldownTimer of 60000 ms with 1000 ms
     * ticks.
     */
    static void setCooldown(JavaActivity activity, boolean inCooldown) {
        activity.inCooldown = inCooldown;
        if (inCooldown) {
            new JavaCooldownTimer(activity, 60000, 1000).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewMemoryOptionsActivity answers with result code 1 for the camera and 2 for the
        // gallery.
        if (requestCode == REQUEST_NEW_MEMORY && resultCode == 1) {
            // The photo goes to a fixed camera.jpg in the external cache, so each capture
            // overwrites the last one.
            File photo = new File(getExternalCacheDir(), "camera.jpg");
            cameraUri = Uri.fromFile(photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(camera, REQUEST_CAMERA);
        } else if (requestCode == REQUEST_NEW_MEMORY && resultCode == 2) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_GALLERY_PICTURE);
        } else if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY_PICTURE) && resultCode == RESULT_OK) {
            // The picture is processed once OpenCV is loaded (OpenCvLoaderCallback, on resume).
            busy = true;
            // data.getData() is read only for gallery picks; camera results use the Uri passed in
            // EXTRA_OUTPUT.
            pendingUri = requestCode == REQUEST_CAMERA ? cameraUri : data.getData();
        } else if (requestCode == REQUEST_PROJECTS && resultCode == RESULT_OK && data != null) {
            // When the extra is missing, -1 is looked up; openProject ignores a null project.
            openProject(ProjetoDao.findById(database, data.getLongExtra("idProjeto", -1)));
        } else if (requestCode == 7 && resultCode == RESULT_OK && data != null && project != null) {
            // The crop comes back in the picture's pixels with its mode (Projeto.Mode value).
            RectF crop = data.getParcelableExtra(CropActivity.EXTRA_CROP_RESULT);
            Rect cropRect = new Rect();
            // round takes the nearest whole pixel for each edge; for example, a left edge of 10.6
            // becomes 11.
            crop.round(cropRect);
            project.setCropRect(cropRect);
            // MODO_LIVRE is the default when the crop screen sends no type.
            project.setModeIndex(data.getIntExtra(CropActivity.EXTRA_CROP_RESULT_TYPE, Projeto.Mode.MODO_LIVRE.value));
            ProjetoDao.updateProjeto(database, project);
            openProject(ProjetoDao.findById(database, project.getCreatedAt()));
        } else if (requestCode == 6 && resultCode == RESULT_OK && data != null && project != null) {
            // The adjusted picture replaces the project's picture; the backup keeps the original.
            try {
                // The project's source file is overwritten in place, so the project keeps its
                // path.
                copy(data.getData(), new File(project.getSourceUri().getPath()));
            } catch (Exception e) {
                Toast.makeText(this, R.string.load_image_fail, Toast.LENGTH_LONG).show();
            }
            // Reopens even when the copy failed, so the screen shows what is stored.
            openProject(ProjetoDao.findById(database, project.getCreatedAt()));
        } else if ((requestCode == 5 || requestCode == 6 || requestCode == 7) && project != null) {
            openProject(ProjetoDao.findById(database, project.getCreatedAt()));
        }
    }

    /**
     * Copies the chosen picture into the app folder and asks for the project's title.
     */
    static void processPendingUri(JavaActivity activity, Uri uri) {
        Bitmap bitmap;
        try {
            // The picture is copied into the private cache and decoded from there; any failure
            // while copying or decoding counts as no bitmap.
            bitmap = BitmapDecoder.loadBitmap(activity.copyToCache(uri));
        } catch (Exception e) {
            bitmap = null;
        }
        // busy is cleared before the outcome is checked, so the screen is free again whether the
        // load failed or succeeded.
        activity.busy = false;
        if (bitmap == null) {
            Toast.makeText(activity, activity.getText(R.string.load_image_fail), Toast.LENGTH_LONG).show();
            return;
        }
        // Kept until the title dialog answers; processTitle reads it from here.
        activity.pendingBitmap = bitmap;
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.editor_title_prompt)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new TitleInputDialogListener(activity, input, uri))
                .setNegativeButton(android.R.string.cancel, new DialogDismissListener(activity))
                .show();
    }

    Bitmap pendingBitmap;

    private Uri copyToCache(Uri uri) throws Exception {
        // A single fixed name, so each pick replaces the previous copy.
        File target = new File(getCacheDir(), "picked_picture");
        copy(uri, target);
        return Uri.fromFile(target);
    }

    private void copy(Uri uri, File target) throws Exception {
        java.io.InputStream in = getContentResolver().openInputStream(uri);
        java.io.OutputStream out = new java.io.FileOutputStream(target);
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * Saves the picture under the title; ProjectSaveCallback then stores the project.
     */
    void processTitle(Uri uri, String title) {
        Bitmap bitmap = pendingBitmap;
        // The file name joins the title with the current time in ms, so two projects with one
        // title get different files. The callback receives the longer side (3000 for a 3000x2000
        // picture) and one past the stored project count.
        new BitmapSaveTask(this, bitmap, title + "_" + System.currentTimeMillis(), PROJECT_FOLDER,
                new ProjectSaveCallback(this, title, bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight()), PROJECT_FOLDER, PrefsUtils.getProjectCount(this) + 1)).execute();
    }

    void onProjectSaved(Projeto projeto) {
        // The project is reopened from storage so the screen works with the stored row rather than
        // the saved bean.
        hideProgress();
        openProject(ProjetoDao.findById(database, projeto.getCreatedAt()));
    }

    boolean shouldInitialize() {
        // True until some project has been opened on this screen.
        return project == null;
    }

    /**
     * Opens the signed-in user's last project, giving them the projects made before sign-in, and
     * marks the projects that have a copy in the user's cloud list (BackgroundSyncTask).
     */
    void initialize() {
        if (UserSession.getInstance(this).getUserDto() == null) {
            return;
        }
        String uid = UserSession.getInstance(this).getUserDto().getUid();
        // Projects made before sign-in are given to the user first, so the count and the
        // last-project lookup include them.
        ProjetoDao.assignUser(database, uid);
        if (ProjetoDao.countByUser(database, uid) > 0) {
            openProject(ProjetoDao.findLastByUser(database, uid));
        }
        // Cloud projects are loaded even when nothing was opened locally; onProjectsLoaded
        // receives them.
        ProjetoRepository.getInstance().loadProjects(this, this);
    }

    @Override
    public void onProjectsLoaded(List<ProjetoDTO> cloudProjects) {
        // Copied into a new list so the repository's list isn't shared with the sync task.
        projects = new ArrayList<>(cloudProjects);
        new BackgroundSyncTask(this).execute();
    }

    @Override
    public void onProjectLoaded(ProjetoDTO project) {
    }

    void openProject(Projeto projeto) {
        // Returns without any change when the project is null or its picture can't be decoded at
        // the canvas width, so the current project stays open.
        if (projeto == null || !projeto.decodeScaled(projeto.getCanvasWidth())) {
            return;
        }
        if (previewController != null) {
            // The old controller stops rendering before the new one replaces it.
            previewController.stopRender();
        }
        project = projeto;
        PrefsUtils.setLastProjectId(this, projeto.getCreatedAt());
        history.reset();
        previewController = PreviewController.obtain(projeto, this);
        previewController.setListener(new JavaImageCallback(this));
        tools = ToolController.getInstance(this);
        tools.setEnabled(true);
        // The stored mask is scaled to the preview bitmap size so that tool strokes line up with
        // the rendered frame; no mask gives null.
        tools.setMaskBitmap(projeto.getOverlayBitmap() == null ? null
                : Bitmap.createScaledBitmap(projeto.getOverlayBitmap(), PreviewController.getBitmapWidth(), PreviewController.getBitmapHeight(), true));
        tools.setSpeed(projeto.getDuration());
        tools.setAudio(projeto.getAudio(), projeto.getOffsetX(), projeto.getOffsetY());
        drawEnabled = true;
        projeto.prepareOverlays(this, new JavaActivityLoadCallback(this));
        setTitle(projeto.getLabel());
        // Zoom is reset before the first redraw, so the new picture is rendered at the default
        // scale.
        imageView.resetZoom();
        redraw();
    }

    /**
     * Plays the preview from its start.
     */
    void resetPreview() {
        if (project != null) {
            tools.startPreview();
        }
    }

    /**
     * Maps a touch on the picture view to the picture's pixels, kept in downX/downY.
     */
    void convertPos(float x, float y) {
        float[] point = new float[]{x, y};
        Matrix inverse = new Matrix();
        // Inverting the view's image matrix undoes its zoom and pan; for example, at scale 2 with
        // no pan, a touch at (100, 60) maps to (50, 30).
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        downX = point[0];
        downY = point[1];
    }

    /**
     * Draws the picture with its points, the mask and the tool's marks into the picture view.
     */
    void redraw() {
        // Nothing is drawn before a project opens or while the tool plays its preview.
        if (previewController == null || tools.isPreviewing()) {
            return;
        }
        // The frame is rendered for the current zoom, and the tool draws its marks over it at the
        // same scale.
        Bitmap frame = previewController.renderFrame(true, imageView.getZoomScale());
        tools.drawOverlay(frame, imageView.getZoomScale());
        imageView.setImageBitmap(frame);
        cursorView.invalidate();
    }

    void redraw(boolean required) {
        if (required) {
            // The flag is cleared before drawing, so one pending request causes one redraw.
            redrawRequired = false;
            redraw();
        }
    }

    /**
     * Back to the plain picture: the tool's preview image is hidden and the picture redrawn.
     */
    void resetView() {
        previewImage.setVisibility(View.INVISIBLE);
        redraw();
    }

    void safeOpen(Runnable callback) {
        // Any earlier exit callback is dropped before the given one runs.
        exitCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Keeps the painted mask with the project.
     */
    void undoRedo(Bitmap mask) {
        // Stored as an immutable ARGB_8888 copy, so later painting on the tool's bitmap doesn't
        // change the project's mask.
        project.setOverlayBitmap(mask == null ? null : mask.copy(Bitmap.Config.ARGB_8888, false));
        ProjetoDao.updateProjeto(database, project);
    }

    /**
     * Applies one undo (or redo) step: masks are put back, points added by the step are removed
     * and removed ones added back (the other way round for redo).
     */
    void applyHistory(List<DrawingHistory.HistoryEntry> entries, boolean undo) {
        if (project == null) {
            return;
        }
        // A point entry whose flag equals undo is removed: undo removes entries flagged true, and
        // redo removes entries flagged false. All other point entries are inserted back.
        for (DrawingHistory.HistoryEntry entry : entries) {
            if (entry.isBitmapEntry()) {
                tools.setMaskBitmap(entry.getBitmap());
                undoRedo(entry.getBitmap());
            } else if (entry.getFlag() == undo) {
                PontoDao.deletePonto(database, entry.getPoint());
                project.removePoint(entry.getPoint());
                previewController.removePoint(entry.getPoint());
            } else {
                // The project keeps the Ponto returned by insertPonto, while the preview gets the
                // entry's own point.
                project.addPoint(PontoDao.insertPonto(database, project, entry.getPoint(), true));
                previewController.addPoint(entry.getPoint());
            }
        }
        // One redraw after all entries, not one per entry.
        redraw();
    }
}
