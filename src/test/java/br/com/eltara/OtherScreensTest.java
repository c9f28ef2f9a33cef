package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import br.com.eltara.services.EltaraFirebaseMessagingService;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.media.OverlayColorPrefs;
import br.com.eltara.util.PrefsUtils;

/** Settings, tutorial, promo banner and the plain screens, driven through their own views. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Runs every task queued on the main looper so posted work has run before the next step or
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view the way a tap does; the debounced listeners need the looper to run in between. */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Lays out at exactly 480x800 so a RecyclerView in the view creates holders for its visible
     * positions.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Opens the picker for a row, taps the swatch at position, confirms. */
    private static void pickColour(Activity setup, int rowId, int position) {
        tap(setup.findViewById(rowId));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView grid = picker.findViewById(R.id.rv_color_picker);
        // The dialog's window must be laid out before the grid has a holder at the requested
        // position.
        layout(picker.getWindow().getDecorView());
        tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivColorItem));
        // Laid out again before confirming, since the swatch tap may request a new layout.
        layout(picker.getWindow().getDecorView());
        tap(picker.findViewById(R.id.confirm_color_picker_bt));
        assertFalse(picker.isShowing());
    }

    @Test
    public void setupKeepsChosenColoursAcrossARestart() {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity setup = controller.get();
        // Swatch 2 is #e72e4c, swatch 6 is #1290ff.
        pickColour(setup, R.id.tool_label_pointer, 2);
        pickColour(setup, R.id.tool_label_stabilize, 6);
        // The first activity is paused, stopped and destroyed before a second is built, so the
        // colours must come back from storage and not from the first instance.
        controller.pause().stop().destroy();

        SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(Color.parseColor("#e72e4c"), OverlayColorPrefs.getDotMotionColor(again));
        assertEquals(Color.parseColor("#1290ff"), OverlayColorPrefs.getStabilizeColor(again));
        // The icons' tags hold the chosen colour ints, which shows the screen applied the stored
        // values when it opened.
        assertEquals(Color.parseColor("#e72e4c"), again.findViewById(R.id.pointer_icon).getTag());
        assertEquals(Color.parseColor("#1290ff"), again.findViewById(R.id.stabilize_icon).getTag());
    }

    @Test
    public void arrowColourAlsoSetsTheDotAndCancelKeepsEverything() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        int mask = OverlayColorPrefs.getMaskColor(setup);
        // Choosing the arrow colour also sets the dot colour to the same value, as the next two
        // assertions check.
        pickColour(setup, R.id.tool_label_arrow, 1);
        assertEquals(Color.parseColor("#12ff17"), OverlayColorPrefs.getArrowMotionColor(setup));
        assertEquals(Color.parseColor("#12ff17"), OverlayColorPrefs.getDotMotionColor(setup));

        // Cancelling the mask picker must close it and leave the mask colour read before the test
        // unchanged.
        tap(setup.findViewById(R.id.tool_label_mask));
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.findViewById(R.id.cancel_color_picker_bt));
        assertFalse(picker.isShowing());
        assertEquals(mask, OverlayColorPrefs.getMaskColor(setup));
    }

    @Test
    public void tutorialGoesThroughSevenSlidesAndSkipComesAfterTheFirstFullView() {
        TutorialSlideActivity tutorial = Robolectric.buildActivity(TutorialSlideActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        Button next = tutorial.findViewById(R.id.proximoTutorial);
        Button skip = tutorial.findViewById(R.id.pularTutorial);
        // Skip starts invisible on a first run; each of six taps on next moves one page, from 0 to
        // 6.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        for (int page = 1; page < 7; page++) {
            tap(next);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(tutorial.getString(R.string.slide_tutorial_ok), next.getText().toString());
        // On the last page next shows the ok text and finishes with result code 1, marking the
        // tutorial as viewed.
        tap(next);
        assertTrue(tutorial.isFinishing());
        assertEquals(1, shadowOf(tutorial).getResultCode());
        assertTrue(PrefsUtils.isTutorialViewed(tutorial));

        // Seen once: skip shows and leaves at once, with no result.
        TutorialSlideActivity second = Robolectric.buildActivity(TutorialSlideActivity.class).setup().get();
        Button skip2 = second.findViewById(R.id.pularTutorial);
        assertEquals(View.VISIBLE, skip2.getVisibility());
        tap(second.findViewById(R.id.proximoTutorial));
        tap(skip2);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void tutorialBackStepsOnePageAndStaysOnTheFirst() {
        TutorialSlideActivity tutorial = Robolectric.buildActivity(TutorialSlideActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        // Back on page 0 neither moves nor finishes; after two taps on next, on page 2, back goes
        // to page 1.
        tutorial.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(tutorial.isFinishing());
        tap(tutorial.findViewById(R.id.proximoTutorial));
        tap(tutorial.findViewById(R.id.proximoTutorial));
        tutorial.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
    }

    private static Intent bannerIntent(String imagePath, String link) {
        // Explicit intent carrying the image path and the link; a null image path is allowed and
        // is used by the close test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerPromoActivity.class);
        intent.putExtra(BannerPromoActivity.EXTRA_IMAGE_URL, imagePath);
        intent.putExtra(BannerPromoActivity.EXTRA_LINK, link);
        return intent;
    }

    /** An editor start with the first-run screens and today's daily post seen: the screen it opens by itself. */
    private static Intent editorStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.setTutorialViewed(context, true);
        PrefsUtils.setPromoStandardViewed(context, true);
        // The date comes from the Robolectric clock, which idleFor advances, so it is on the same
        // clock the looper runs on.
        PrefsUtils.setLastDailyPostDate(context, new java.util.Date(org.robolectric.shadows.ShadowSystem.currentTimeMillis()));
        JavaActivity editor = Robolectric.buildActivity(JavaActivity.class).setup().get();
        Intent next = null;
        // Up to 150 rounds of 100 ms looper time plus a 10 ms real sleep, stopping at the first
        // started activity; null means the editor opened nothing.
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(editor).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void editorStartShowsThePromoBannerWhenTheServerTurnsItOnAndATapOpensTheLink() throws Exception {
        // Port 0 lets the system pick a free port, read back to build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The JSON points the banner image back at this server, so one handler answers both
        // requests.
        byte[] json = ("{\"url_imagem\": \"" + base + "/banner.png\", \"link\": \"http://127.0.0.1/promo\"}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // Paths ending in .png get the PNG bytes and every other path gets the JSON.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : json;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        File values = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remoteconfig.json");
        // The file turns the banner on, but it is only used after its path is set as a property
        // further down.
        java.nio.file.Files.write(values.toPath(), "{\"exibir_banner_promo\": true}".getBytes(StandardCharsets.UTF_8));
        // Set before the first editor start, so that start shows the server is asked yet the
        // banner stays off.
        System.setProperty("eltara.bannerpromo.url", base + "/promo.json");
        try {
            // Remote Config's defaults keep the banner off.
            assertNull(editorStart());

            System.setProperty("eltara.remoteconfig.values", values.getPath());
            Intent shown = editorStart();
            assertEquals(BannerPromoActivity.class.getName(), shown.getComponent().getClassName());
            BannerPromoActivity banner = Robolectric.buildActivity(BannerPromoActivity.class, shown).setup().get();
            // The banner stays open after setup because its image loads from the server.
            assertFalse(banner.isFinishing());
            tap(banner.findViewById(R.id.imageBannerPromo));
            Intent opened = shadowOf(banner).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1/promo", opened.getDataString());
            assertTrue(banner.isFinishing());
            // After the tap, the banner's date is stored under "dataUltimoBannerPromo" in the
            // app's preference file.
            assertNotNull(banner.getSharedPreferences(banner.getString(R.string.preference_file_key), 0).getString("dataUltimoBannerPromo", null));
        } finally {
            System.clearProperty("eltara.bannerpromo.url");
            System.clearProperty("eltara.remoteconfig.values");
            server.stop(0);
        }
    }

    @Test
    public void promoBannerCloseDismissesAndAMissingImageClosesAtOnce() {
        BannerPromoActivity banner = Robolectric.buildActivity(BannerPromoActivity.class,
                bannerIntent(null, "http://127.0.0.1/promo")).setup().get();
        // Close finishes without starting any activity, so no link is opened.
        tap(banner.findViewById(R.id.btCloseBannerPromo));
        assertTrue(banner.isFinishing());
        assertNull(shadowOf(banner).getNextStartedActivity());

        BannerPromoActivity missing = Robolectric.buildActivity(BannerPromoActivity.class,
                bannerIntent("/no/such/file.png", "http://127.0.0.1/promo")).setup().get();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void settingsScreenOpens() {
        ConfiguracaoActivity screen = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
        assertFalse(screen.isFinishing());
    }

    /** Runs the daily-post screen against the given address until it has shown a post or closed. */
    private static DailyPostActivity dailyPost(String url) throws Exception {
        System.setProperty("eltara.dailypost.url", url);
        try {
            DailyPostActivity post = Robolectric.buildActivity(DailyPostActivity.class).setup().get();
            TextView text = post.findViewById(R.id.dailyPostTexto);
            // Up to 1000 rounds of a 10 ms sleep and an idle, ending early once the text is filled
            // in or the screen is finishing.
            for (int i = 0; i < 1000 && text.getText().length() == 0 && !post.isFinishing(); i++) {
                Thread.sleep(10);
                idle();
            }
            return post;
        } finally {
            // Cleared after the loop, so the property is in place while the screen loads.
            System.clearProperty("eltara.dailypost.url");
        }
    }

    @Test
    public void dailyPostShowsThePostThatTheServerGives() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The video author is sent with surrounding spaces and the image URL is null; the
        // assertions expect the trimmed author and the video group still shown.
        byte[] body = ("{\"url_video\": \"http://127.0.0.1/v.mp4\", \"url_imagem\": null, \"autor_video\": \" @maria \","
                + " \"autor_imagem\": \"Joao\", \"data\": \"01-02-2020\", \"texto\": \"Hello\"}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            DailyPostActivity post = dailyPost("http://127.0.0.1:" + server.getAddress().getPort() + "/post.json");
            assertFalse(post.isFinishing());
            assertEquals("Hello", ((TextView) post.findViewById(R.id.dailyPostTexto)).getText().toString());
            assertEquals("@maria", ((TextView) post.findViewById(R.id.dailyPostVideoAutor)).getText().toString());
            assertEquals("Joao", ((TextView) post.findViewById(R.id.dailyPostImagemAutor)).getText().toString());
            assertEquals(View.VISIBLE, post.findViewById(R.id.groupVideoAutor).getVisibility());
            // The video path comes from the post's url_video and is read through the shadow of the
            // screen's videoView field.
            assertEquals("http://127.0.0.1/v.mp4", shadowOf(post.videoView).getVideoPath());
            tap(post.findViewById(R.id.fecharDailyPost));
            assertTrue(post.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void dailyPostWithTheServerDownShowsTheErrorAndCloses() throws Exception {
        int port;
        // Binding a ServerSocket to port 0 and closing it gives a port with nothing listening, so
        // the connection fails.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        DailyPostActivity post = dailyPost("http://127.0.0.1:" + port + "/post.json");
        assertTrue(post.isFinishing());
        // The failure shows error_load_content as a toast and closes the screen.
        assertEquals(post.getString(R.string.error_load_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheEditor() {
        EltaraFirebaseMessagingService service = Robolectric.setupService(EltaraFirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m1");
        // The gcm.n.* keys give the message a notification part with this title and body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New overlays");
        bundle.putString("gcm.n.body", "Twenty new stickers");
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service creates the channel "CANAL ELTARA" and posts the notification with id 0.
        assertNotNull(manager.getNotificationChannel("CANAL ELTARA"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New overlays", shadowOf(notification).getContentTitle().toString());
        assertEquals("Twenty new stickers", shadowOf(notification).getContentText().toString());
        // The notification's content intent opens the editor, JavaActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(JavaActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushMessageIsTakenWithoutANotification() {
        EltaraFirebaseMessagingService service = Robolectric.setupService(EltaraFirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m2");
        // With only a data key and no notification part, nothing is posted.
        bundle.putString("overlays", "20");
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void tutorialSlidesShowTheirTextsAfterTheScreenIsRecreated() {
        ActivityController<TutorialSlideActivity> controller = Robolectric.buildActivity(TutorialSlideActivity.class).setup();
        tap(controller.get().findViewById(R.id.proximoTutorial));
        // recreate builds a new instance, which must stay on page 1.
        controller.recreate();
        idle();
        TutorialSlideActivity tutorial = controller.get();
        assertEquals(1, ((ViewPager) tutorial.findViewById(R.id.pager)).getCurrentItem());
        View screen = tutorial.getWindow().getDecorView();
        layout(screen);
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // Both lookups add to the same list, so two matches mean the title and the first paragraph
        // are each shown once.
        screen.findViewsWithText(shown, tutorial.getString(R.string.tutorial_slide_movimento_titulo), View.FIND_VIEWS_WITH_TEXT);
        screen.findViewsWithText(shown, tutorial.getResources().getStringArray(R.array.tutorial_slide_movimento_texto)[0], View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());
    }

    @Test
    public void dailyPostLeftBeforeItLoadsShowsThePostOnReturn() throws Exception {
        // The handler waits on this latch, holding its answer until the test releases it.
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = "{\"url_video\": \"http://127.0.0.1/v.mp4\", \"data\": \"01-02-2020\", \"texto\": \"Hello\"}".getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("eltara.dailypost.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/post.json");
            ActivityController<DailyPostActivity> controller = Robolectric.buildActivity(DailyPostActivity.class).setup();
            TextView text = controller.get().findViewById(R.id.dailyPostTexto);
            // The server holds its answer, so the post is still loading when the user leaves.
            controller.pause().stop();
            // The answer is only released after the stop, so it arrives while the screen is in the
            // background.
            answer.countDown();
            controller.restart().resume();
            for (int i = 0; i < 1000 && text.length() == 0; i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals("Hello", text.getText().toString());
        } finally {
            System.clearProperty("eltara.dailypost.url");
            // Counting down again frees a handler still waiting if the test failed early; a latch
            // already at zero ignores it.
            answer.countDown();
            server.stop(0);
        }
    }
}
