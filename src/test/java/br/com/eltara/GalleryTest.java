/*
 * Tests the projects gallery, the cloud upload and sync paths and the hand-over of projects to
 * another install, driving the real screens under Robolectric and then checking the local
 * database, the files and the Firestore documents. Before each test, setUp clears the database
 * singletons by reflection, signs a user in and stores two projects with two points each. The
 * helpers open the gallery, lay out its window so the RecyclerView binds its rows, and tap views
 * while running the main looper, because click handlers and load callbacks post their work to it.
 */
package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseHelper;
import app.database.PontoDao;
import app.database.ProjetoDao;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.ProjetoDTO;
import br.com.eltara.models.ProjetoRepository;
import br.com.eltara.models.UserFirestoreDTO;

/** Projects gallery, cloud upload/sync and the hand-over to another install, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Used to sign in and also as the Firestore document key under "user", so projectDocument only
     * finds what the upload wrote while the two match.
     */
    private static final String EMAIL = "ana@example.com";

    private Context context;
    private DatabaseHelper db;
    private String uid;
    /**
     * Created in this order in setUp, so second has the later getCreatedAt, which is its database
     * id, and the gallery shows it at position 0 and first at position 1.
     */
    private Projeto first;
    private Projeto second;

    /**
     * Runs every task queued on the main looper; without it, posted callbacks and listeners would
     * not have run when the assertions read their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out at exactly 480x800 so the RecyclerView creates view holders;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Sets the static field named instance to null so the next init or getInstance builds a new
     * object; throws NoSuchFieldException if the class has no such field.
     */
    private static void reset(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A signed-in user, as the start screens leave it, with two projects of two points each. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The helper and each DAO class are cleared before init, so none of them carries a
        // database from an earlier test into this one.
        for (String dao : new String[]{"DatabaseHelper", "AudioDao", "OverlayDao", "OverlayProjetoDao", "TextProjectDao"}) {
            reset(Class.forName("app.database." + dao));
        }
        DatabaseHelper.init(context);
        db = DatabaseHelper.getInstance();

        FirebaseAuth.getInstance().a(EMAIL, "secret123");
        UserSession session = UserSession.getInstance(context);
        session.setFirebaseUser(FirebaseAuth.getInstance().a());
        // uid is read back from the session rather than set directly, so the projects and the
        // storage paths below use the id the session holds.
        uid = session.getFirebaseUser().getUid();
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setUid(uid);
        user.setEmail(EMAIL);
        session.setUser(user, context);

        first = newProject("Beach");
        second = newProject("Forest");
    }

    /**
     * Writes a 60x40 PNG named after the label into the files dir, then stores the project with
     * that file's URI and two points; it uses the current uid field, so setting uid to null stores
     * a project with no user.
     */
    private Projeto newProject(String label) throws Exception {
        File image = new File(context.getFilesDir(), label + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Projeto projeto = new Projeto(uid, label, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), Uri.fromFile(image));
        ProjetoDao.insertProjeto(db, projeto);
        PontoDao.insertPonto(db, projeto, new Ponto(1, 2, 3, 4), false);
        PontoDao.insertPonto(db, projeto, new Ponto(5, 6, true), false);
        return projeto;
    }

    /**
     * Each call builds a new activity, which is how the tests imitate a restart; setup runs
     * create, start and resume, idle lets the list load and layout binds the rows.
     */
    private GaleriaActivity openGallery() {
        GaleriaActivity gallery = Robolectric.buildActivity(GaleriaActivity.class).setup().get();
        idle();
        layout(gallery.getWindow().getDecorView());
        return gallery;
    }

    private static View row(GaleriaActivity gallery, int position) {
        RecyclerView list = gallery.findViewById(R.id.galeria);
        // Throws NullPointerException if the row at that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void galleryListsTheUsersProjectsAndATapReturnsThatProject() {
        GaleriaActivity gallery = openGallery();
        RecyclerView list = gallery.findViewById(R.id.galeria);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first.
        assertEquals("Forest", ((TextView) row(gallery, 0).findViewById(R.id.galeriaItemText)).getText().toString());
        assertEquals("Beach", ((TextView) row(gallery, 1).findViewById(R.id.galeriaItemText)).getText().toString());

        tap(row(gallery, 1).findViewById(R.id.galeriaItemView));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(first.getCreatedAt(), shadowOf(gallery).getResultIntent().getLongExtra("idProjeto", -1));
    }

    private static void rename(GaleriaActivity gallery, int position, String name) {
        // Tapping the label opens an AlertDialog whose custom view is the EditText; the neutral
        // button confirms the new name.
        tap(row(gallery, position).findViewById(R.id.galeriaItemText));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        tap(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
    }

    @Test
    public void renameIsKeptAfterARestartAndAnEmptyNameIsRefused() {
        GaleriaActivity gallery = openGallery();
        rename(gallery, 1, "Sunset");
        assertEquals("Sunset", ProjetoDao.findById(db, first.getCreatedAt()).getLabel());

        // Both the empty name and "a/b" must be refused; the second check shows that the stored
        // label is still "Sunset" after both tries.
        rename(gallery, 1, "");
        assertEquals(context.getString(R.string.titulo_invalido), ShadowToast.getTextOfLatestToast());
        rename(gallery, 1, "a/b");
        assertEquals("Sunset", ProjetoDao.findById(db, first.getCreatedAt()).getLabel());

        GaleriaActivity again = openGallery();
        assertEquals("Sunset", ((TextView) row(again, 1).findViewById(R.id.galeriaItemText)).getText().toString());
    }

    @Test
    public void deleteRemovesTheRowItsPointsAndItsPicture() throws Exception {
        GaleriaActivity gallery = openGallery();
        // Position 0 is second, the later project, so its picture and the backup beside it are the
        // files that must go.
        File picture = new File(second.getSourceUri().getPath());
        assertTrue(picture.exists());
        // The colour screen's backup of the picture, beside it.
        File backup = new File(picture.getParentFile(), second.getCreatedAt() + "_backup.png");
        java.nio.file.Files.copy(picture.toPath(), backup.toPath());
        tap(row(gallery, 0).findViewById(R.id.galeriaItemRemoveButton));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        assertNull(ProjetoDao.findById(db, second.getCreatedAt()));
        assertTrue(PontoDao.listByProjeto(db, second.getCreatedAt()).isEmpty());
        assertFalse(picture.exists());
        assertFalse(backup.exists());
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.galeria)).getAdapter().getItemCount());
        assertEquals(2, PontoDao.listByProjeto(db, first.getCreatedAt()).size());

        // Cancel leaves the project.
        layout(gallery.getWindow().getDecorView());
        tap(row(gallery, 0).findViewById(R.id.galeriaItemRemoveButton));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNotNull(ProjetoDao.findById(db, first.getCreatedAt()));
    }

    /**
     * Reads user/<EMAIL>/projects/<id>; idle lets the get task complete first, because getResult
     * is only valid on a completed task.
     */
    private DocumentSnapshot projectDocument(long id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("user").document(EMAIL)
                .collection("projects").document(String.valueOf(id)).get();
        idle();
        return task.getResult();
    }

    @Test
    public void uploadStoresThePictureAndTheProjectDocumentAndTheGalleryListsCloudOnlyProjects() {
        GaleriaActivity gallery = openGallery();
        // The cloud button on position 1 uploads Beach; the picture is expected under
        // firebase-storage/userImages/<uid>/<createdAt>/Beach.jpg in the files dir.
        tap(row(gallery, 1).findViewById(R.id.btcloud));
        idle();

        File stored = new File(context.getFilesDir(), "firebase-storage/userImages/" + uid + "/" + first.getCreatedAt() + "/Beach.jpg");
        assertTrue(stored.isFile());
        DocumentSnapshot document = projectDocument(first.getCreatedAt());
        assertTrue(document.exists());
        assertEquals(Uri.fromFile(stored).toString(), document.getString("uri"));
        // Read back as the editor's start reads the cloud list.
        List<ProjetoDTO> loaded = new ArrayList<>();
        ProjetoRepository.getInstance().loadProjects(new ProjetoRepository.ProjetoCallback() {
            @Override public void onProjectsLoaded(List<ProjetoDTO> projects) { loaded.addAll(projects); }
            @Override public void onProjectLoaded(ProjetoDTO project) { }
        }, context);
        idle();
        assertEquals("Beach", loaded.get(0).getDescription());
        assertEquals(first.getCanvasWidth(), loaded.get(0).getResolution());
        assertEquals(first.getDuration(), loaded.get(0).getTime());

        // A project only in the cloud is listed after the local ones; a local one is not listed twice.
        ProjetoDao.deleteProjeto(db, first.getCreatedAt());
        GaleriaActivity again = openGallery();
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.galeria)).getAdapter().getItemCount());
    }

    private boolean synchronizedFlag(long id) {
        // moveToFirst is false when no row has that id and getInt would then throw, so this is
        // only called with ids of stored projects.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT cloudSynchronized FROM tb_projeto WHERE id=?",
                new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0) == 1;
        }
    }

    @Test
    public void syncMarksTheProjectsInTheCloudAndALocalChangeClearsTheMark() {
        ProjetoDTO inCloud = new ProjetoDTO().fromProjeto(second);
        // Syncing a list holding only second's DTO sets its flag and its tag to its createdAt as
        // text, and leaves first's flag clear.
        ProjetoDao.sync(db, Collections.singletonList(inCloud));
        assertTrue(synchronizedFlag(second.getCreatedAt()));
        assertFalse(synchronizedFlag(first.getCreatedAt()));
        assertEquals(String.valueOf(second.getCreatedAt()), ProjetoDao.findById(db, second.getCreatedAt()).getTag());

        ProjetoDao.updateDescricao(db, "Woods", second.getCreatedAt());
        assertFalse(synchronizedFlag(second.getCreatedAt()));
    }

    @Test
    public void importActivityHandsBothProjectsToTheCallerAndTheOtherInstallTakesThemIn() throws Exception {
        Activity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
        // Polls up to 500 times with a 10 ms sleep; the sleep gives work outside the main looper
        // time to finish and idle runs what it posts back.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        ArrayList<Exportacao> exported = data.getParcelableArrayListExtra("projetos");
        assertEquals(2, exported.size());

        // The receiving install: an empty database.
        context.deleteDatabase("Eltara");
        reset(DatabaseHelper.class);
        assertEquals(2, ImportActivity.importProjects(context, data));
        DatabaseHelper.init(context);
        List<Projeto> imported = ProjetoDao.listByUser(DatabaseHelper.getInstance(), uid);
        assertEquals(2, imported.size());
        for (Projeto projeto : imported) {
            assertEquals(2, PontoDao.listByProjeto(DatabaseHelper.getInstance(), projeto.getCreatedAt()).size());
            // Each imported project must have both its points and a picture file at its source
            // URI.
            assertTrue(new File(projeto.getSourceUri().getPath()).isFile());
        }
    }

    @Test
    public void developerScreenUploadsTheSecondProjectAndStoresItsDocument() {
        ForTestsActivity screen = Robolectric.buildActivity(ForTestsActivity.class).setup().get();
        screen.findViewById(R.id.salvar_projeto).performClick();
        idle();
        // listByUser lists the newest first, so index 1 is the first project made.
        File stored = new File(context.getFilesDir(), "firebase-storage/userImages/" + uid + "/" + first.getCreatedAt() + "/Beach.jpg");
        assertTrue(stored.isFile());
        assertEquals(Uri.fromFile(stored).toString(), projectDocument(first.getCreatedAt()).getString("uri"));
    }

    @Test
    public void projectsStoredWhileSignedOutAreListedForNoUserAsTheyAreCounted() throws Exception {
        // The gallery needs a signed-in user, so the list is read as it reads it, for no user.
        String signedIn = uid;
        // newProject reads the uid field, so the next two projects are stored with no user.
        uid = null;
        newProject("Lake");
        Projeto hill = newProject("Hill");
        assertEquals(2, ProjetoDao.countByUser(db, null));
        List<Projeto> listed = ProjetoDao.listByUser(db, null);
        assertEquals(2, listed.size());
        assertEquals("Hill", listed.get(0).getLabel());
        assertEquals("Lake", listed.get(1).getLabel());
        // Hill was made last, so it is both first in the list and the one findLastByUser returns.
        assertEquals(hill.getCreatedAt(), ProjetoDao.findLastByUser(db, null).getCreatedAt());
        // The signed-in user's projects stay theirs.
        assertEquals(2, ProjetoDao.listByUser(db, signedIn).size());
    }
}
