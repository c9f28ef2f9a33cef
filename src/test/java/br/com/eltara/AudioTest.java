package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import br.com.eltara.componentes.audio.AudioSelectToolView;
import br.com.eltara.componentes.ui.RangeSeekProgressBar;

import com.talranix.eltara.core.beans.Audio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;

import com.talranix.eltara.core.beans.Projeto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The soundtrack: chosen in the audio screen (job 23), trimmed and removed in the editor's audio tool (job 24). */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /** Records what the audio tool hands to the editor. */
    static class Editor implements AudioSelectToolView.AudioSelectListener {
        Audio audio;
        int start = -1, end = -1;
        boolean closed;

        @Override public void onClosed() { closed = true; }
        @Override public void onAudioSelected(Audio a, int s, int e) { audio = a; start = s; end = e; }
        @Override public void onCleared() { }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editorRangeIsHandedOnTrimmedAndRemoveClearsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(activity.getFilesDir(), "song.mp3");
        song.createNewFile();
        Uri uri = Uri.fromFile(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));

        AudioSelectToolView tool = new AudioSelectToolView(activity);
        activity.setContentView(tool);
        Editor editor = new Editor();
        tool.setAudioListener(editor);
        Audio audio = Audio.createInternal(uri);
        audio.setDuration(60000);
        tool.selectAudio(audio, 0, 60000);
        tool.openSelector();
        shadowOf(Looper.getMainLooper()).idle();

        // Drag the end of the range from the right edge to the middle of the bar.
        RangeSeekProgressBar<?> bar = tool.findViewById(R.id.seekBarTimePlayer);
        float right = bar.getWidth() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, right);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        assertEquals(audio, editor.audio);
        assertEquals(0, editor.start);
        assertTrue("end trimmed: " + editor.end, editor.end > 20000 && editor.end < 40000);

        tool.findViewById(R.id.removerAudio).performClick();
        assertTrue(editor.closed);
        // The player gives way to the "select an audio" prompt.
        assertNull(tool.findViewById(R.id.audioPlayerSelected));
        assertTrue(tool.findViewById(R.id.grupoSelecioneAudio).isShown());
    }

    @Test
    public void onlineLibraryListsTheSeededAudioAndASearchWithoutMatchIsEmpty() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), ("{\"group\": {\"calm\": {\"code\": \"CALM\", \"name\": \"Calm\", \"type\": 3, \"active\": true}},"
                + " \"audio\": {\"a1\": {\"code\": \"A1\", \"name\": \"Rain\", \"groups\": [\"CALM\"], \"tags\": [\"rain\"],"
                + " \"plan\": 0, \"version\": 1, \"duration\": 30000, \"active\": true,"
                + " \"linkMain\": \"http://127.0.0.1:1/a1.mp3\", \"linkPreview\": \"http://127.0.0.1:1/a1p.mp3\"}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("eltara.firestore.seed", seed.getPath());
        try {
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            DatabaseHelper.init(host);
            File photo = new File(host.getFilesDir(), "p.png");
            Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
            Projeto project = new Projeto(0, "uid", "p", bitmap, Uri.fromFile(photo), 40, 3000);
            ProjetoDao.insertProjeto(DatabaseHelper.getInstance(), project);

            Intent intent = new Intent(host, AudioActivity.class).putExtra("PROJETO", project.getCreatedAt());
            AudioActivity screen = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView groups = screen.findViewById(R.id.audios_recyclerview_groups);
            assertEquals(1, groups.getAdapter().getItemCount());

            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 800);
            groups.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView audios = screen.findViewById(R.id.audios_recyclerview_aonline);
            assertEquals(1, audios.getAdapter().getItemCount());

            ((EditText) screen.findViewById(R.id.search_bar_audio)).setText("thunder");
            screen.searchFilter();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, audios.getAdapter().getItemCount());
        } finally {
            System.clearProperty("eltara.firestore.seed");
        }
    }
}
