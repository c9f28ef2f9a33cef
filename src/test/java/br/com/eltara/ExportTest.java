/*
 * Runs the app's export flow end to end under Robolectric with native graphics. Most tests seed a
 * project in the database and open SaveActivity. They then either check its sliders and switch
 * directly or drive a save through the options screen until a share chooser or an error appears.
 * The MP4 or GIF produced is checked with external ffmpeg and ffprobe processes for codec, frame
 * rate, frame count, pixel motion and audio level. setUp must run first: it resets the database
 * singleton and FileProvider's root cache and points external storage at the public folders, so
 * tests don't share state.
 */
package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.SeekBar;

import app.database.DatabaseHelper;
import app.database.PontoDao;
import app.database.ProjetoDao;

import br.com.eltara.util.PrefsUtils;
import br.com.eltara.views.dialog.RateAppDialog;

import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.opencv.android.OpenCVLoader;

/**
 * Export (jobs 25, 26): SaveActivity → storage permission → SaveOptionsActivity → VideoSaveTask →
 * MySequenceEncoder → VideoExporter (FFmpeg), checked with ffprobe; the free user's gates; the rate
 * prompt after an export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    private Application app;
    /**
     * Scratch folder under the app's files dir for generated inputs (picture, audio) and the raw
     * frames motion() extracts; created in setUp.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DatabaseHelper keeps a static instance; nulling it by reflection makes init below build
        // one bound to this test's application instead of reusing an earlier test's.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.init(app);
        // JavaActivity, where the save button is, has loaded OpenCV.
        assertTrue(OpenCVLoader.initDebug());
        // Granted up front so the storage permission step of the export flow is already satisfied.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache: each test has its own storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // As on a device, the public folders lie in the external storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        dir = new File(app.getFilesDir(), "in");
        dir.mkdirs();
    }

    /** A 288x192 picture with two arrows, 1 s per loop; with audio, a 3 s tone trimmed to 0.4..1.6 s. */
    private long newProject(boolean withAudio) throws Exception {
        // Only a blue background and one yellow circle of radius 48 at (120, 90) are drawn, so the
        // circle spans x 72..168 and y 42..138 while the lower-left area stays flat blue.
        Bitmap bitmap = Bitmap.createBitmap(288, 192, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(120, 90, 48, paint);
        File image = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Projeto project = new Projeto("uid", "Beach", bitmap, Uri.fromFile(image));
        // One loop lasts 1000 ms; the frame-count assertions multiply this by the number of loops
        // and the frame rate.
        project.setDuration(1000);
        if (withAudio) {
            File audio = new File(dir, "tone.m4a");
            // Generates a 3 s 440 Hz sine as AAC with the system ffmpeg; run() fails the test if
            // it exits non-zero.
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:a", "aac", audio.getPath());
            project.setAudio(Audio.createInternal(Uri.fromFile(audio)));
            project.setOffset(400, 1600);
        }
        DatabaseHelper db = DatabaseHelper.getInstance();
        ProjetoDao.insertProjeto(db, project);
        PontoDao.insertPonto(db, project, new Ponto(90, 90, 150, 90), false);
        PontoDao.insertPonto(db, project, new Ponto(180, 120, 180, 60), false);
        // The creation timestamp serves as the project id that openSave puts in the intent and
        // that the DAO updates take.
        return project.getCreatedAt();
    }

    private static String run(String... cmd) throws Exception {
        // stderr is merged into stdout so ffmpeg's diagnostics, including the volumedetect report
        // it prints there, come back in one string.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is drained before waitFor, so a process with much output can't block on a
        // full pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) out.append(line).append('\n');
        }
        // Fails the test on a non-zero exit, using the collected output as the failure message.
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    private static String probe(File file, String entries, String stream) throws Exception {
        List<String> cmd = new ArrayList<>();
        // -count_frames makes ffprobe decode the stream so nb_read_frames is filled; the default
        // writer with nw=1:nk=1 prints bare values, one per line, without section wrappers or
        // keys.
        for (String s : new String[]{"ffprobe", "-v", "error", "-count_frames", "-of", "default=nw=1:nk=1"}) cmd.add(s);
        // Without a selector the entries of every stream are printed; the GIF test passes "a" and
        // expects an empty result when there is no audio stream.
        if (stream != null) { cmd.add("-select_streams"); cmd.add(stream); }
        cmd.add("-show_entries"); cmd.add(entries); cmd.add(file.getPath());
        return run(cmd.toArray(new String[0])).trim();
    }

    /**
     * The mean difference (0..255) between frames n1 and n2 of a video or GIF over the box of side
     * 2r+1 around (fx, fy), given as fractions of the frame.
     */
    private double motion(File video, int n1, int n2, float fx, float fy, int r) throws Exception {
        int width = Integer.parseInt(probe(video, "stream=width", "v:0"));
        int height = Integer.parseInt(probe(video, "stream=height", "v:0"));
        byte[][] frames = new byte[2][];
        for (int i = 0; i < 2; i++) {
            File raw = new File(dir, "frame" + i + ".rgb");
            // select=eq(n,k) keeps only frame k (the comma is escaped for the filter graph), and
            // rawvideo rgb24 writes it as width*height*3 bytes, row by row.
            run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-vf", "select=eq(n\\," + (i == 0 ? n1 : n2) + ")",
                    "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath());
            frames[i] = java.nio.file.Files.readAllBytes(raw.toPath());
        }
        long sum = 0;
        // Example: for a 288x192 video and (0.25, 0.47), cx = 72 and cy = (int) 90.24 = 90; with r
        // = 8 the box spans x 64..80 and y 82..98.
        int cx = (int) (fx * width);
        int cy = (int) (fy * height);
        // Callers keep the box inside the frame; the index is not clamped.
        for (int x = cx - r; x <= cx + r; x++) {
            for (int y = cy - r; y <= cy + r; y++) {
                for (int c = 0; c < 3; c++) {
                    // Offset of channel c of pixel (x, y) in the packed RGB buffer; & 0xff turns
                    // the signed bytes into 0..255.
                    int i = (y * width + x) * 3 + c;
                    sum += Math.abs((frames[0][i] & 0xff) - (frames[1][i] & 0xff));
                }
            }
        }
        // Averages over every channel sample: with r = 8 that is 3 * 17 * 17 = 867 values.
        return sum / (3.0 * (2 * r + 1) * (2 * r + 1));
    }

    private ActivityController<SaveActivity> openSave(long id) {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        Intent intent = new Intent(app, SaveActivity.class).putExtra(SaveActivity.projectExtraKey, id);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup();
    }

    /** Save → options sheet → MP4 or GIF; waits for the share chooser and returns its file. */
    private File export(SaveActivity activity, boolean gif) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(gif ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        // Expected path: the public Movies or Pictures folder, then the app's videos or gifs
        // folder name, then the project name from newProject with the format's extension.
        File file = new File(new File(folder, app.getString(gif ? R.string.gifs_folder : R.string.videos_folder)), gif ? "Beach.gif" : "Beach.mp4");
        Intent chooser = runExport(activity, gif);
        assertNotNull("no share chooser", chooser);
        // The chooser wraps the real share intent, whose MIME type tells the format.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(gif ? "image/gif" : "video/mp4", share.getType());
        assertTrue(file.getPath(), file.length() > 0);
        // Android 10+: MediaStore learns of the file through a scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertTrue(activity.btSave.isEnabled());
        return file;
    }

    /** Save → options sheet → MP4 or GIF; runs until the share chooser or an error, and returns the chooser. */
    private Intent runExport(SaveActivity activity, boolean gif) throws Exception {
        activity.btSave.performClick();
        // Save starts the options sheet for a result; the test builds that activity itself from
        // the recorded intent, since Robolectric only records the start.
        Intent optionsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SaveOptionsActivity.class.getName(), optionsIntent.getComponent().getClassName());
        SaveOptionsActivity options = Robolectric.buildActivity(SaveOptionsActivity.class, optionsIntent).setup().get();
        options.findViewById(gif ? R.id.btSaveGIF : R.id.btSaveMP4).performClick();
        // A format button finishes the sheet; its result code and data are then handed back to
        // SaveActivity by hand.
        assertTrue(options.isFinishing());
        shadowOf(activity).receiveResult(optionsIntent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        // A real-time deadline of 240 s bounds the wait for encoding.
        long end = System.currentTimeMillis() + 240_000;
        Intent chooser = null;
        // Save is disabled as soon as the export starts; the loop below relies on that to tell a
        // running export from a finished one.
        assertFalse(activity.btSave.isEnabled());
        // Save is enabled again on success or on an error.
        while (chooser == null && !activity.btSave.isEnabled() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper 100 ms of virtual time and then sleeps 20 ms of
            // real time, so work off the main thread can progress between passes; every started
            // activity is drained, and only a chooser ends the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }
        // Null means the wait ended on an error, with Save enabled again, or on the deadline.
        return chooser;
    }

    @Test
    public void aFinishedVideoThatCannotBeCopiedOutEndsAsAnErrorWithNothingShared() throws Exception {
        long id = newProject(false);
        // The public folder has no "Trip" folder, so the finished video can't be copied to Trip/Beach.mp4.
        ProjetoDao.updateDescricao(DatabaseHelper.getInstance(), "Trip/Beach", id);
        SaveActivity activity = openSave(id).get();

        // Save being enabled afterwards tells the error path from the deadline; idling the looper
        // lets the pending toast be shown.
        assertNull(runExport(activity, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_videoGenerico), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btSave.isEnabled());
        // No path was registered with the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void mp4ExportConcatenatesLoopsAndMuxesTheFadedSoundtrack() throws Exception {
        // The project's soundtrack is the 1.2 s trim of the tone.
        SaveActivity activity = openSave(newProject(true)).get();
        assertNotNull(activity.project.getBitmap());
        // Loop progress 1 gives a factor of 2, so the export holds two 1 s loops.
        activity.seekLoop.setProgress(1);
        assertEquals(2, activity.tempoFactor);
        // A previous export already counted: this one brings the rate prompt (job 26).
        PrefsUtils.incrementVideoCount(app);

        File mp4 = export(activity, false);

        assertEquals("h264", probe(mp4, "stream=codec_name", "v:0"));
        assertEquals("30/1", probe(mp4, "stream=r_frame_rate", "v:0"));
        // Two loops of 1 s at 30 fps.
        assertEquals(60, Integer.parseInt(probe(mp4, "stream=nb_read_frames", "v:0")));
        // The picture moves under the arrows and stays still away from them.
        assertTrue(motion(mp4, 5, 15, 0.25f, 0.47f, 8) > 20);
        // (0.58, 0.47) maps to pixel (167, 90) and (0.1, 0.9) to (28, 172); frames 5 and 15 lie a
        // third of a second apart at 30 fps.
        assertTrue(motion(mp4, 5, 15, 0.58f, 0.47f, 8) > 20);
        assertTrue(motion(mp4, 5, 15, 0.1f, 0.9f, 8) < 2);
        assertEquals("aac", probe(mp4, "stream=codec_name", "a:0"));
        float audioSecs = Float.parseFloat(probe(mp4, "stream=duration", "a:0"));
        // The soundtrack is cut to the 2 s of video, within 0.15 s.
        assertEquals(2.0f, audioSecs, 0.15f);
        // The 1.2 s trim is looped to cover the 2 s and faded in over 20% of it: the first 50 ms are quiet.
        String start = run("ffmpeg", "-v", "info", "-t", "0.05", "-i", mp4.getPath(), "-vn", "-af", "volumedetect", "-f", "null", "-");
        String middle = run("ffmpeg", "-v", "info", "-ss", "0.9", "-t", "0.2", "-i", mp4.getPath(), "-vn", "-af", "volumedetect", "-f", "null", "-");
        // The first 50 ms must average at least 12 dB below the 0.2 s window from 0.9 s to 1.1 s.
        assertTrue(meanVolume(start) < meanVolume(middle) - 12);

        // The latest dialog must be the rate prompt, recognised by its rateOk button.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertNotNull(rate.findViewById(R.id.rateOk));
    }

    @Test
    public void mp4WithASongOfTheDeviceHasSoundForTheWholeAnimation() throws Exception {
        long id = newProject(false);
        File song = new File(dir, "song.mp3");
        // A 7 s tone as MP3, longer than the 1 s animation.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=7", song.getPath());
        // The device's player knows the song's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song.getPath())), new ShadowMediaPlayer.MediaInfo(7000, 0));
        // Applied as the soundtrack screen applies a song from the device's music.
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, new Intent(app, AudioActivity.class).putExtra("PROJETO", id)).setup().get();
        audio.onAudioAdded(Audio.createInternal(Uri.parse(song.getPath())));

        SaveActivity activity = openSave(id).get();
        // Applying the song stores its full 7000 ms length as the project's offsetY.
        assertEquals(7000, activity.project.getOffsetY());
        File mp4 = export(activity, false);
        // Only about 1 s of audio is kept: the loop slider is left alone, so the animation is a
        // single 1 s loop.
        assertEquals(1.0f, Float.parseFloat(probe(mp4, "stream=duration", "a:0")), 0.15f);
    }

    private static float meanVolume(String log) {
        int i = log.indexOf("mean_volume:");
        // The value starts after the 12 characters of "mean_volume:" and stops at " dB"; trim
        // removes the surrounding spaces before parsing.
        return Float.parseFloat(log.substring(i + 12, log.indexOf(" dB", i)).trim());
    }

    @Test
    public void gifExportWrites15FpsFramesWithoutAudio() throws Exception {
        SaveActivity activity = openSave(newProject(true)).get();
        activity.seekLoop.setProgress(2);

        File gif = export(activity, true);

        assertEquals("gif", probe(gif, "stream=codec_name", "v:0"));
        // A GIF loops by itself: one 1 s loop at 15 fps, whatever the repetitions.
        int frames = Integer.parseInt(probe(gif, "stream=nb_read_frames", "v:0"));
        assertTrue("frames " + frames, frames >= 14 && frames <= 16);
        // Frames 2 and 7 are a third of a second apart at 15 fps, the same span as the MP4 check's
        // frames 5 and 15 at 30 fps.
        assertTrue(motion(gif, 2, 7, 0.25f, 0.47f, 8) > 20);
        assertTrue(motion(gif, 2, 7, 0.1f, 0.9f, 8) < 2);
        // When no audio stream exists ffprobe prints nothing, so the trimmed output is empty.
        assertEquals("", probe(gif, "stream=index", "a"));
    }

    @Test
    public void freeUserTempoAndLoopSlidersStopAtTheirLimits() throws Exception {
        SaveActivity activity = openSave(newProject(false)).get();

        // The listener is called by hand with fromUser true, wrapped in the start and stop touch
        // callbacks, as a drag would produce them.
        SeekBar.OnSeekBarChangeListener tempo = shadowOf(activity.seekTempo).getOnSeekBarChangeListener();
        tempo.onStartTrackingTouch(activity.seekTempo);
        activity.seekTempo.setProgress(8000);
        tempo.onProgressChanged(activity.seekTempo, 8000, true);
        tempo.onStopTrackingTouch(activity.seekTempo);
        // The free limit pulls 8000 back to 4500, which the project holds as a 5500 ms duration,
        // and the payment screen is started.
        assertEquals(4500, activity.seekTempo.getProgress());
        assertEquals(5500, activity.project.getDuration());
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        SeekBar.OnSeekBarChangeListener loop = shadowOf(activity.seekLoop).getOnSeekBarChangeListener();
        loop.onStartTrackingTouch(activity.seekLoop);
        activity.seekLoop.setProgress(3);
        loop.onProgressChanged(activity.seekLoop, 3, true);
        loop.onStopTrackingTouch(activity.seekLoop);
        // Loop progress 3 is pushed back to 0, one repetition, and again the payment screen is
        // started.
        assertEquals(0, activity.seekLoop.getProgress());
        assertEquals(1, activity.tempoFactor);
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void matchAudioSetsTheTempoFromTheTrimmedAudio() throws Exception {
        SaveActivity activity = openSave(newProject(true)).get();
        // A 9 s trim, longer than the 5.5 s free limit.
        activity.project.setOffset(0, 9000);
        activity.swIgualarAudio.setChecked(true);
        // Turning matching on sets the duration to the whole trim, here 9000 ms, even though it
        // exceeds 5500 with one repetition.
        assertEquals(9000, activity.project.getDuration());
        // Three repetitions would need 3 s loops: a free user stays at the 5.5 s limit.
        activity.seekLoop.setProgress(2);
        assertEquals(5500, activity.project.getDuration());
        // A manual tempo turns matching off.
        shadowOf(activity.seekTempo).getOnSeekBarChangeListener().onProgressChanged(activity.seekTempo, 1000, true);
        assertFalse(activity.swIgualarAudio.isChecked());
    }

    @Test
    public void ratePromptShowsFromTheSecondExportThenWaitsTwoDays() {
        // A bare Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call shows nothing; the second shows the prompt.
        RateAppDialog.showRateDialogIfDue(activity);
        assertEquals(null, ShadowDialog.getLatestDialog());
        RateAppDialog.showRateDialogIfDue(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Remind later: the next two calls bring no new dialog while the stored first rating date
        // is recent.
        first.findViewById(R.id.rateRemind).performClick();

        RateAppDialog.showRateDialogIfDue(activity);
        RateAppDialog.showRateDialogIfDue(activity);
        assertEquals(first, ShadowDialog.getLatestDialog());

        // Moving the first rating date three days back passes the two-day wait, so a new dialog
        // shows.
        PrefsUtils.setFirstRatingDate(activity, new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        RateAppDialog.showRateDialogIfDue(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        // Never remind: afterwards even a first rating date at the epoch brings no new dialog.
        second.findViewById(R.id.rateNotRemind).performClick();

        PrefsUtils.setFirstRatingDate(activity, new Date(0));
        RateAppDialog.showRateDialogIfDue(activity);
        RateAppDialog.showRateDialogIfDue(activity);
        assertEquals(second, ShadowDialog.getLatestDialog());
    }
}
