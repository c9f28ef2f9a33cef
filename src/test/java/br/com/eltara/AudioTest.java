/*
 * Robolectric tests of the soundtrack flow: a trimming tool view that reports its range through a
 * listener, and AudioActivity, whose catalogue is read from a JSON seed file named by a system
 * property and whose audio files come from OverlayTest's local server. Each screen test signs a
 * user in and builds catalogue entries with audioJson. It then clears the DatabaseHelper singleton
 * field and opens the screen on a newly stored project. Taps go through click and tapAdd, which
 * idle the main looper after each one. Results are checked on the stored Projeto, on AudioDao
 * rows, on dialogs and on started intents. The seed property is cleared after each test and the
 * shared server is stopped after the class.
 */
package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.database.AudioDao;
import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.plan.PlanTier;

import br.com.eltara.app.UserSession;
import br.com.eltara.componentes.audio.AudioSelectToolView;
import br.com.eltara.componentes.ui.RangeSeekProgressBar;
import br.com.eltara.views.dialog.PreviewAudioDialog;

import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Projeto;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The soundtrack: chosen in the audio screen (job 23), trimmed and removed in the editor's audio tool (job 24). */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /** Records what the audio tool hands to the editor. */
    static class Editor implements AudioSelectToolView.AudioSelectListener {
        /**
         * Holds the last values passed to onAudioSelected; start and end stay at -1 until the
         * listener is called, so an assertion can tell that no range was handed on.
         */
        Audio audio;
        int start = -1, end = -1;
        boolean closed;

        @Override public void onClosed() { closed = true; }
        @Override public void onAudioSelected(Audio a, int s, int e) { audio = a; start = s; end = e; }
        /**
         * Left empty; removal is checked through closed and the views instead.
         */
        @Override public void onCleared() { }
    }

    /**
     * Builds a one-pointer event at the given x and at half the view's height, so it lands in the
     * bar's vertical middle; the event comes from a pool and is recycled after dispatch.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editorRangeIsHandedOnTrimmedAndRemoveClearsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is created empty; the length the player sees comes only from the
        // ShadowMediaPlayer registration below.
        File song = new File(activity.getFilesDir(), "song.mp3");
        song.createNewFile();
        Uri uri = Uri.fromFile(song);
        // Registers 60000 ms for this URI so the shadow player reports a 60 s track when it
        // prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));

        AudioSelectToolView tool = new AudioSelectToolView(activity);
        activity.setContentView(tool);
        Editor editor = new Editor();
        tool.setAudioListener(editor);
        Audio audio = Audio.createInternal(uri);
        audio.setDuration(60000);
        // Starts with the whole track, 0 to 60000, as the range.
        tool.selectAudio(audio, 0, 60000);
        tool.openSelector();
        // Idling lets the opened selector lay out, so the bar has a width before it is touched.
        shadowOf(Looper.getMainLooper()).idle();

        // Drag the end of the range from the right edge to the middle of the bar.
        RangeSeekProgressBar<?> bar = tool.findViewById(R.id.seekBarTimePlayer);
        // The end thumb sits at the right edge inside the padding while the end is 60000.
        float right = bar.getWidth() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, right);
        // Half the width is not exactly the middle of the padded track, so the end lands near
        // 30000 rather than on it, hence the 20000 to 40000 window below.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        assertEquals(audio, editor.audio);
        // Only the end thumb was dragged, so the start stays at 0.
        assertEquals(0, editor.start);
        assertTrue("end trimmed: " + editor.end, editor.end > 20000 && editor.end < 40000);

        click(tool.findViewById(R.id.removerAudio));
        assertTrue(editor.closed);
        // The player gives way to the "select an audio" prompt.
        assertNull(tool.findViewById(R.id.audioPlayerSelected));
        assertTrue(tool.findViewById(R.id.grupoSelecioneAudio).isShown());
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both the app user and the Firebase user are cleared, so each test starts signed out and
        // signs in through OverlayTest.signIn with the plan it needs.
        UserSession session = UserSession.getInstance(context);
        session.setUser(null, context);
        session.setFirebaseUser(null);
    }

    @After
    public void tearDown() {
        // Cleared so that no later test reads this test's seed file.
        System.clearProperty("eltara.firestore.seed");
    }

    @AfterClass
    public static void stopServer() {
        // The file server is OverlayTest's, shared with these tests, so its own stop routine is
        // used.
        OverlayTest.stopServer();
    }

    /** One catalogue audio whose two files the local server holds (30 s long for the player). */
    static String audioJson(String code, String tag, int plan, int version) throws Exception {
        String base = OverlayTest.baseUrl();
        // Each file's body is the text "main CODE" or "preview CODE", so a download can be checked
        // byte for byte; the preview path adds a "p" after the code.
        OverlayTest.served.put("/audios/" + code + ".mp3", ("main " + code).getBytes(StandardCharsets.UTF_8));
        OverlayTest.served.put("/audios/" + code + "p.mp3", ("preview " + code).getBytes(StandardCharsets.UTF_8));
        // Registers 30000 ms for both files at filesDir/audioLib/CODE/, the folder the screen
        // downloads into, so the player reports 30 s once they are there.
        for (String file : new String[]{"main.mp3", "preview.mp3"}) {
            String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "audioLib/" + code + "/" + file).getPath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // Returns one JSON member, "CODE": {...}, not a whole object, so several can be joined
        // with commas inside the seed's "audio" object; name equals code, so rows are found by
        // code, and version later shows up as the stored copy's order.
        return "\"" + code + "\": {\"code\": \"" + code + "\", \"name\": \"" + code + "\", \"author\": \"Ana\", \"groups\": [\"CALM\"],"
                + " \"tags\": [\"" + tag + "\"], \"plan\": " + plan + ", \"version\": " + version + ", \"duration\": 30000, \"active\": true,"
                + " \"linkMain\": \"" + base + "/audios/" + code + ".mp3\", \"linkPreview\": \"" + base + "/audios/" + code + "p.mp3\"}";
    }

    /** The audio screen as the editor opens it for a stored project, with this catalogue of audios. */
    private ActivityController<AudioActivity> openAudioScreen(String... audios) throws Exception {
        File seed = new File(context.getCacheDir(), "seed.json");
        // The seed holds one active group with code CALM and type 3, and the given audio members
        // under "audio".
        Files.write(seed.toPath(), ("{\"group\": {\"calm\": {\"code\": \"CALM\", \"name\": \"Calm\", \"type\": 3, \"active\": true}},"
                + " \"audio\": {" + String.join(",", audios) + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("eltara.firestore.seed", seed.getPath());
        // Clears the helper's static instance, so the helper is created again for this screen.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stored project's id is passed as the PROJETO extra, which storedProject reads back
        // later.
        long id = OverlayTest.newProject(context);
        Intent intent = new Intent(context, AudioActivity.class).putExtra("PROJETO", id);
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
        // setup runs the activity through create, start and resume; idling runs the work it posted
        // to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void layout(RecyclerView list) {
        // A RecyclerView creates its row views only on layout, so a fixed 480 by 1600 pass is
        // forced before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Opens the "Calm" group and returns the audio list. */
    private static RecyclerView openGroup(AudioActivity screen) {
        RecyclerView groups = screen.findViewById(R.id.audios_recyclerview_groups);
        // The seed holds exactly one group, so one group row is expected.
        assertEquals(1, groups.getAdapter().getItemCount());
        layout(groups);
        // Tapping the group row fills the online audio list, which is laid out before it is
        // returned.
        click(groups.getChildAt(0));
        RecyclerView audios = screen.findViewById(R.id.audios_recyclerview_aonline);
        layout(audios);
        return audios;
    }

    /** A tap; idling lets butterknife's debounced buttons take the next one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the download/add button of the row with this title. */
    private static void tapAdd(RecyclerView audios, String title) {
        // Laid out again because a tap, a filter or a download may have changed the rows since the
        // last pass.
        layout(audios);
        for (int row = 0; row < audios.getChildCount(); row++) {
            View item = audios.getChildAt(row);
            // The row title is the audio name, which audioJson sets to the code.
            if (title.equals(((TextView) item.findViewById(R.id.textViewAudioTitle)).getText().toString())) {
                click(item.findViewById(R.id.btnDownloadAudio));
                return;
            }
        }
        // Fails with the title when no laid-out row matches, instead of doing nothing.
        throw new AssertionError("no row " + title);
    }

    private static boolean playing(Dialog dialog) throws Exception {
        // Reads the dialog's private mediaPlayer field through reflection to ask whether playback
        // started.
        Field player = PreviewAudioDialog.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(dialog)).isPlaying();
    }

    private static Projeto storedProject(AudioActivity screen) {
        // -1 is only the default used when the intent carries no PROJETO extra.
        return ProjetoDao.findById(DatabaseHelper.getInstance(), screen.getIntent().getLongExtra("PROJETO", -1));
    }

    @Test
    public void onlineLibraryListsTheSeededAudioAndASearchWithoutMatchIsEmpty() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        AudioActivity screen = openAudioScreen(audioJson("A1", "rain", 0, 1)).get();
        RecyclerView audios = openGroup(screen);
        assertEquals(1, audios.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.search_bar_audio)).setText("thunder");
        screen.searchFilter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, audios.getAdapter().getItemCount());
    }

    @Test
    public void backWithASearchOnTheOnlineTabClearsItAndThenClosesTheScreen() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        AudioActivity screen = openAudioScreen(audioJson("A1", "rain", 0, 1)).get();
        EditText search = screen.findViewById(R.id.search_bar_audio);
        search.setText("rain");
        // Sends the keyboard's search action, as pressing search on the keyboard does, which shows
        // the online list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audios_recyclerview_aonline).getVisibility());

        // The device tab was never opened: back clears the search and shows the groups again.
        screen.onBackPressed();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audios_recyclerview_groups).getVisibility());
        // The first back only resets the search, so the screen stays open.
        assertFalse(screen.isFinishing());

        // With no search left, the second back closes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previewDownloadsBothFilesPlaysAndAddAppliesTheAudioToTheProject() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        AudioActivity screen = openAudioScreen(audioJson("A1", "rain", 0, 1)).get();
        tapAdd(openGroup(screen), "A1");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The download runs apart from the test thread; the AudioDao row for A1 appears once it is
        // done, and idling then lets the dialog start playback.
        OverlayTest.await(() -> AudioDao.getInstance().findByCodigo("A1") != null);
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(context.getFilesDir(), "audioLib/A1");
        assertEquals("main A1", new String(Files.readAllBytes(new File(folder, "main.mp3").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "preview.mp3").exists());
        assertTrue(playing(dialog));
        // The 30000 ms registered for the main file is shown as "00 : 30".
        assertEquals("00 : 30", ((TextView) dialog.findViewById(R.id.txAudioTempoTotal)).getText().toString());

        click(dialog.findViewById(R.id.confirm_add_audio));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Projeto project = storedProject(screen);
        assertEquals("A1", project.getAudio().getTitle());
        assertEquals(Uri.fromFile(new File(folder, "main.mp3")), project.getAudio().getUri());
        // The project's offsets hold the applied range, here the whole track, 0 to 30000 ms.
        assertEquals(0, project.getOffsetX());
        assertEquals(30000, project.getOffsetY());
    }

    @Test
    public void deviceMusicIsListedAndAppliedAtOnce() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        // Storage permissions are granted so the screen may read the device's media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        AudioActivity screen = openAudioScreen(audioJson("A1", "rain", 0, 1)).get();
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        song.put(MediaStore.Audio.Media.DURATION, 42000);
        song.put(MediaStore.Audio.Media.ARTIST, "Ana");
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // Inserts one music row with a 42000 ms duration into the shadow media store.
        Uri row = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        String path;
        try (Cursor cursor = context.getContentResolver().query(row, null, null, null, null)) {
            cursor.moveToFirst();
            // The DATA column holds the file path the provider gave the row; it is used both to
            // register the player length and as the row's title.
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        }

        // Registers 42000 ms for that path, the length the device player reads for the song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(42000, 0));

        click(screen.findViewById(R.id.device_lib_button));
        RecyclerView device = screen.findViewById(R.id.audio_internal_recyclerview);
        assertEquals(View.VISIBLE, device.getVisibility());
        assertEquals(1, device.getAdapter().getItemCount());
        // Device rows are titled with the file name, so the name is taken from the path.
        tapAdd(device, new File(path).getName());

        // Device music opens no preview dialog; it is applied to the project at once.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PreviewAudioDialog);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(path, storedProject(screen).getAudio().getUri().getPath());
        // the whole song is the range, its length as the device's player reads it
        assertEquals(0, storedProject(screen).getOffsetX());
        assertEquals(42000, storedProject(screen).getOffsetY());
    }

    @Test
    public void theBannerOfAFreeUserLeavesTheScreenWorking() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        ActivityController<AudioActivity> controller = openAudioScreen(audioJson("A1", "rain", 0, 1));
        assertNotNull(controller.get().findViewById(R.id.adBannerViewAudio));
        // Pausing and resuming with the banner present must leave the list working.
        controller.pause().resume();
        assertEquals(1, openGroup(controller.get()).getAdapter().getItemCount());
        // Runs the rest of the lifecycle, so destroying the screen with its banner is exercised
        // too.
        controller.pause().stop().destroy();
    }

    /** Plan gate: FREE audio for all, PRO audio for PRO and CLUB users, CLUB audio for CLUB only; else the upgrade (PaymentActivity, 1 CLUB / 2 PRO). */
    @Test
    public void planGateOpensAudiosUpToTheUsersPlanAndOffersTheUpgradeOtherwise() throws Exception {
        // Audios of their own for each user (the store is seeded once), as a free audio once
        // downloaded is applied at once.
        String[] audios = new String[9];
        // The slot is user id * 3 + audio id, which needs exactly three tiers with ids 0 to 2; for
        // example a user with id 1 and an audio with id 2 take slot 5. The code is the two first
        // letters of the names, such as "FF" for a FREE user's FREE audio.
        for (PlanTier user : PlanTier.values())
            for (PlanTier audio : PlanTier.values())
                audios[user.getId() * 3 + audio.getId()] = audioJson(user.name().charAt(0) + "" + audio.name().charAt(0), "t", audio.getId(), 1);
        for (PlanTier user : PlanTier.values()) {
            String u = user.name().substring(0, 1);
            OverlayTest.signIn(context, user);
            // The same nine entries are seeded for each user, and openAudioScreen clears the
            // helper again before each screen.
            AudioActivity screen = openAudioScreen(audios).get();
            RecyclerView list = openGroup(screen);
            for (PlanTier audio : PlanTier.values()) {
                tapAdd(list, u + audio.name().charAt(0));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // An audio is open when its tier id is not above the user's.
                boolean open = audio.getId() <= user.getId();
                assertEquals(user + "/" + audio, open ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.layout_box_upgrade_plan).getVisibility());
                assertEquals(user + "/" + audio, open ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.confirm_add_audio).getVisibility());
                if (!open) {
                    click(dialog.findViewById(R.id.upgradeplan_btn_menu));
                    ShadowActivity.IntentForResult payment = shadowOf(screen).getNextStartedActivityForResult();
                    assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
                    // The payment request code is 2 for a PRO audio and 1 otherwise.
                    assertEquals(audio == PlanTier.PRO ? 2 : 1, payment.requestCode);
                    // The upgrade path downloads nothing, so no local row exists for the audio.
                    assertNull(AudioDao.getInstance().findByCodigo(u + audio.name().charAt(0)));
                }
                // The dialog is closed before the next row is tapped, so the next latest dialog is
                // that row's.
                click(dialog.findViewById(R.id.close_popup_audio_preview));
            }
        }
    }

    /** A stored copy of the audio's version is applied at once; an older one is downloaded again. */
    @Test
    public void aCurrentLocalCopyIsAppliedAtOnceAndAnOutdatedOneIsDownloadedAgain() throws Exception {
        OverlayTest.signIn(context, PlanTier.FREE);
        // Both catalogue entries carry version 2.
        AudioActivity screen = openAudioScreen(audioJson("NEW", "n", 0, 2), audioJson("OLD", "o", 0, 2)).get();
        // The stale file is never created; only its URI is stored in the local rows.
        File stale = new File(context.getFilesDir(), "stale.mp3");
        for (String code : new String[]{"NEW", "OLD"}) {
            // NEW is stored with order 2, matching the catalogue, and OLD with order 1, which is
            // older.
            AudioDao.getInstance().insert(Audio.createExternal(-1L, code, Uri.fromFile(stale), Uri.fromFile(stale),
                    code, "Ana", 30000, code.equals("NEW") ? 2 : 1, PlanTier.FREE));
        }
        RecyclerView list = openGroup(screen);

        tapAdd(list, "OLD");
        // OLD's order turns to 2 once the new download is stored, which the test waits for.
        OverlayTest.await(() -> AudioDao.getInstance().findByCodigo("OLD").getOrder() == 2);
        assertEquals(Uri.fromFile(new File(context.getFilesDir(), "audioLib/OLD/main.mp3")), AudioDao.getInstance().findByCodigo("OLD").getUri());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.close_popup_audio_preview));
        // Clears the recorded dialogs, so the check below sees only what tapping NEW opens.
        ShadowDialog.reset();

        tapAdd(list, "NEW");
        // With a current copy no preview dialog opens, and the stored stale URI is applied
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PreviewAudioDialog);
        assertTrue(screen.isFinishing());
        assertEquals(Uri.fromFile(stale), storedProject(screen).getAudio().getUri());
    }
}
