/*
 * Robolectric tests of the splash screen. startSplash builds AberturaActivity with every media
 * source reporting 4 seconds, then hands the intro's TextureView a surface so playback can begin.
 * The tests move the main looper forward to check three things: login opens only after the delay,
 * the stored intro index rises with each start, and a Firestore seed without keyParameters still
 * reaches login. The seed file is chosen by a system property, set before each test.
 */
package br.com.eltara;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash plays its intro, reads its settings and opens the sign-in for a signed-out user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // The server's shared documents (keyParameters) and a device that can decode the intro.
        System.setProperty("eltara.firestore.seed", "stubs/firestore-seed.example.json");
    }

    static AberturaActivity startSplash() {
        // Every data source reports a 4000 ms duration and no preparation delay, so the player can
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        AberturaActivity splash = Robolectric.buildActivity(AberturaActivity.class).setup().get();
        // The display hands the TextureView its surface (Robolectric draws no hardware layers).
        ViewGroup container = splash.findViewById(R.id.videoAbertura);
        // The intro's TextureView is the container's first child; the cast fails if the layout
        // puts anything else there.
        TextureView video = (TextureView) container.getChildAt(0);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 800);
        return splash;
    }

    @Test
    public void signedOutStartReachesLogin() {
        AberturaActivity splash = startSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still within the splash delay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Two more seconds make five in total, past the delay, so login must be the next started
        // activity and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void introIndexRotatesAcrossStarts() {
        startSplash();
        startSplash();
        // Two starts played videos 0 and 1; the next start plays video 2.
        assertEquals(2, br.com.eltara.util.PrefsUtils.getLastOpenId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void startWithNoKeyParametersOnTheServerStillReachesLogin() throws Exception {
        // A seed holding only an empty group collection, written to the app cache, so this start
        // finds no keyParameters document.
        File seed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed-without-keyparameters.json");
        Files.write(seed.toPath(), "{\"group\": {}}".getBytes(StandardCharsets.UTF_8));
        // Set after setUp has run, so this path replaces the default seed for this test only.
        System.setProperty("eltara.firestore.seed", seed.getPath());
        AberturaActivity splash = startSplash();
        // Five seconds covers the splash delay in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
