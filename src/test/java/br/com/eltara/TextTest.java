/*
 * Robolectric tests, with native graphics, of text captions on a project. The canvas asks for
 * typing by starting OverlayInputTextActivity for a result. typeOn builds that screen from the
 * captured intent and types into it; confirm clicks its confirm button and feeds the result back
 * to the canvas. Each test starts from fresh database state and a new project made by OverlayTest
 * helpers. The tests check the views and the TextoProjeto rows read back in ordem order. Request
 * code 1 is used for a new text and 2 for an edit of the selected one.
 */
package br.com.eltara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.database.DatabaseHelper;
import app.database.TextProjectDao;

import br.com.eltara.views.OverlayItem;

import com.talranix.eltara.core.beans.TextoProjeto;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Text captions: typed on OverlayInputTextActivity, placed and arranged on OverlayTextActivity (job 22). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private Context context;
    /**
     * Id of the project made in setUp; open() passes it as the PROJETO extra and rows() filters on
     * it.
     */
    private long projectId;
    /** What the canvas last started for a result. */
    private org.robolectric.shadows.ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        OverlayTest.freshState(DatabaseHelper.class, TextProjectDao.class);
        projectId = OverlayTest.newProject(context);
    }

    private ActivityController<OverlayTextActivity> open() {
        Intent intent = new Intent(context, OverlayTextActivity.class).putExtra("PROJETO", projectId);
        return Robolectric.buildActivity(OverlayTextActivity.class, intent).setup();
    }

    private List<TextoProjeto> rows() {
        // Returns this project's rows sorted by the ordem column, which the reorder and delete
        // checks depend on.
        return TextProjectDao.getInstance().query("id_projeto=" + projectId, "ordem");
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now; it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the typing screen that the canvas asked for, types, and hands its answer back. */
    private OverlayInputTextActivity typeOn(OverlayTextActivity canvas, String text) {
        // Takes the canvas's pending start-for-result and keeps it in started, so confirm can
        // check its request code and answer that same intent.
        started = shadowOf(canvas).getNextStartedActivityForResult();
        assertEquals(OverlayInputTextActivity.class.getName(), started.intent.getComponent().getClassName());
        OverlayInputTextActivity input = Robolectric.buildActivity(OverlayInputTextActivity.class, started.intent).setup().get();
        idle();
        EditText field = input.findViewById(R.id.edit_text_overlay);
        field.setText(text);
        // the next frames lay the typed text out, as typing does
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return input;
    }

    private void confirm(OverlayTextActivity canvas, OverlayInputTextActivity input, int request) {
        // Checks that the canvas asked with the expected request code before answering.
        assertEquals(request, started.requestCode);
        click(input.findViewById(R.id.confirm_btn_text));
        assertTrue(input.isFinishing());
        // Hands the input screen's result code and intent to the canvas, as the system does when
        // the screen returns.
        shadowOf(canvas).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        idle();
    }

    /**
     * One text through its whole life: typed with monospace font, the colour at position 2 as a
     * background pill and size 40. It is then placed centred, moved, faded, kept over a restart,
     * reordered behind a second text, edited and deleted.
     */
    @Test
    public void textIsTypedStyledPlacedMovedFadedReorderedEditedAndDeleted() throws Exception {
        ActivityController<OverlayTextActivity> controller = open();
        OverlayTextActivity canvas = controller.get();
        click(canvas.findViewById(R.id.add_first_text_btn_container));
        OverlayInputTextActivity input = typeOn(canvas, "Hello");
        assertEquals(View.VISIBLE, input.findViewById(R.id.confirm_btn_text).getVisibility());
        click(input.findViewById(R.id.change_font_btn));
        RecyclerView colors = input.findViewById(R.id.text_color_options_list);
        // With the background button pressed next, this colour becomes the pill (blue) and the
        // text turns white, as asserted below.
        click(colors.findViewHolderForAdapterPosition(2).itemView);
        click(input.findViewById(R.id.set_text_background_btn));
        input.onProgressChanged(input.findViewById(R.id.text_size_spinner_control), 40, true);
        confirm(canvas, input, 1);

        List<TextoProjeto> rows = rows();
        assertEquals(1, rows.size());
        TextoProjeto text = rows.get(0);
        assertEquals("Hello", text.getText());
        // centred on the 400x300 picture: the position is the text's centre, as the preview draws it
        assertEquals(200f, text.getPosX(), 0.5f);
        assertEquals(150f, text.getPosY(), 0.5f);
        assertEquals("MONOSPACE", text.getFontFamily());
        assertEquals(70, text.getLayer());
        // the chosen blue became the pill, the text white on it
        assertEquals("#0000FF", text.getShadowStyle());
        assertEquals("#FFFFFF", text.getFontStyle());
        assertEquals(1, canvas.overlayHolderView.getListOverlayViews().size());
        assertEquals(View.VISIBLE, canvas.overlayItensTools.getVisibility());

        // moved 30 px right at a holder scale of 1
        canvas.overlayHolderView.setScale(1f);
        OverlayItem item = canvas.overlayHolderView.getListOverlayViews().get(0);
        float x = item.getRect().centerX(), y = item.getRect().centerY();
        // The touch starts at the centre of the item's rect, so the down event lands on the text.
        touch(canvas.overlayHolderView, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas.overlayHolderView, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(canvas.overlayHolderView, MotionEvent.ACTION_UP, x + 30, y);
        // Read back from the database right after the up event, with no idle in between.
        float movedX = rows().get(0).getPosX();
        assertEquals(x + 30, movedX, 0.5f);

        // half opacity
        SeekBar opacity = canvas.findViewById(R.id.text_opacity_spinner_control);
        // 127 of 255 is about half opacity. onStopTrackingTouch follows, as the end of a real drag
        // would, and then the controller tears the screen down so the reopen starts from stored
        // state.
        canvas.onProgressChanged(opacity, 127, true);
        canvas.onStopTrackingTouch(opacity);
        controller.pause().stop().destroy();

        // both kept after a restart
        controller = open();
        canvas = controller.get();
        item = canvas.overlayHolderView.getListOverlayViews().get(0);
        // Alpha comes back within 1 of 127, and the position exactly as saved.
        assertEquals(127, item.getCurrentAlpha(), 1);
        assertEquals(movedX, rows().get(0).getPosX(), 0.01f);

        // a second text, then dragged before the first in the list
        click(canvas.findViewById(R.id.add_text_btn));
        confirm(canvas, typeOn(canvas, "World"), 1);
        assertEquals("World", rows().get(1).getText());
        // Moves the item at index 1 to index 0, with null views, and the rows' ordem follows.
        canvas.onItemMoved(1, null, 0, null);
        assertEquals("World", rows().get(0).getText());

        // a tap on the current text (the new one, still selected) edits it
        canvas.onOverlayEdit(canvas.overlayHolderView.getCurrentOverlayView());
        OverlayInputTextActivity edit = typeOn(canvas, "Hello again");
        confirm(canvas, edit, 2);
        List<TextoProjeto> edited = rows();
        assertEquals(2, edited.size());
        assertEquals("Hello again", edited.get(0).getText());
        // Both rows stay in place; only the first, World, has its text replaced.
        assertEquals("Hello", edited.get(1).getText());

        // the delete popup removes the current one
        String current = ((TextoProjeto) canvas.overlayHolderView.getCurrentOverlayView().getDtoHolder()).getText();
        // Two clicks: the delete button opens the dialog, and its button confirms.
        click(canvas.findViewById(R.id.delete_text_btn));
        click(canvas.deleteDialog.findViewById(R.id.delete_btn_popup_overlay));
        List<TextoProjeto> left = rows();
        assertEquals(1, left.size());
        assertNotEquals(current, left.get(0).getText());
        // The canvas keeps one overlay view as well, matching the one remaining row.
        assertEquals(1, canvas.overlayHolderView.getListOverlayViews().size());
    }

    /**
     * Runs through the editor: its text button opens the canvas, two texts are added and back
     * returns. The editor's preview must then draw them over the all-blue photo.
     */
    @Test
    public void editorShowsTheTextsPlacedWhenItComesBackAndItsPreviewDrawsThem() throws Exception {
        OverlayTest.freshState(app.database.OverlayDao.class, app.database.OverlayProjetoDao.class);
        OverlayTest.signIn(context, app.plan.PlanTier.FREE);
        ActivityController<JavaActivity> editorController = Robolectric.buildActivity(JavaActivity.class).setup();
        JavaActivity editor = editorController.get();
        click(editor.findViewById(R.id.btTextIn));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(OverlayTextActivity.class.getName(), opened.getComponent().getClassName());
        // The editor is paused and stopped while the canvas is on top, then restarted and resumed,
        // as happens on return from the canvas.
        editorController.pause().stop();

        OverlayTextActivity canvas = Robolectric.buildActivity(OverlayTextActivity.class, opened).setup().get();
        click(canvas.findViewById(R.id.add_first_text_btn_container));
        confirm(canvas, typeOn(canvas, "Hello"), 1);
        click(canvas.findViewById(R.id.add_text_btn));
        confirm(canvas, typeOn(canvas, "World"), 1);
        click(canvas.findViewById(R.id.btVoltarText));
        assertTrue(canvas.isFinishing());

        editorController.restart().resume();
        assertEquals(2, editor.project.getTexts().size());
        click(editor.findViewById(R.id.btPlayPreview));
        // 200 ms of preview time lets a frame be drawn into the image view.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        android.graphics.Bitmap frame = ((android.graphics.drawable.BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
        // the photo is all blue: what isn't is a text
        int drawn = 0;
        // Samples every second pixel each way, a quarter of the frame, and counts those that are
        // not pure blue; a single one shows that a text was drawn.
        for (int x = 0; x < frame.getWidth(); x += 2) {
            for (int y = 0; y < frame.getHeight(); y += 2) {
                drawn += frame.getPixel(x, y) == android.graphics.Color.BLUE ? 0 : 1;
            }
        }
        assertTrue(drawn > 0);
    }

    /**
     * Whitespace only: confirm stays invisible, and calling addOverlayText directly finishes with
     * RESULT_CANCELED. After that result is handed back, no row is stored and the first-text
     * button remains.
     */
    @Test
    public void blankTextAddsNothing() throws Exception {
        OverlayTextActivity canvas = open().get();
        click(canvas.findViewById(R.id.add_first_text_btn_container));
        OverlayInputTextActivity input = typeOn(canvas, "   ");
        assertEquals(View.INVISIBLE, input.findViewById(R.id.confirm_btn_text).getVisibility());
        input.addOverlayText();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
        shadowOf(canvas).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, canvas.findViewById(R.id.add_first_text_btn_container).getVisibility());
    }

    /**
     * Three texts are added and the middle one is deleted, then a fourth is added. The new text
     * must go after Three with a later end time, and the files behind the kept texts' font URIs
     * must stay byte-for-byte the same.
     */
    @Test
    public void textAddedAfterADeletionGoesLastAndLeavesTheOtherPicturesAsTheyWere() throws Exception {
        OverlayTextActivity canvas = open().get();
        click(canvas.findViewById(R.id.add_first_text_btn_container));
        confirm(canvas, typeOn(canvas, "One"), 1);
        for (String text : new String[]{"Two", "Three"}) {
            click(canvas.findViewById(R.id.add_text_btn));
            confirm(canvas, typeOn(canvas, text), 1);
        }
        // the second is picked in the tool list and deleted
        click(canvas.overlayItensTools.getListaRecycleView().findViewHolderForAdapterPosition(1).itemView);
        click(canvas.findViewById(R.id.delete_text_btn));
        click(canvas.deleteDialog.findViewById(R.id.delete_btn_popup_overlay));
        List<TextoProjeto> kept = rows();
        assertEquals("Three", kept.get(1).getText());
        // Reads the file at each kept text's font URI path before the next add, to compare with
        // afterwards.
        byte[] one = Files.readAllBytes(new File(kept.get(0).getFontUri().getPath()).toPath());
        byte[] three = Files.readAllBytes(new File(kept.get(1).getFontUri().getPath()).toPath());

        click(canvas.findViewById(R.id.add_text_btn));
        confirm(canvas, typeOn(canvas, "Four"), 1);
        List<TextoProjeto> rows = rows();
        assertEquals(3, rows.size());
        assertEquals("Four", rows.get(2).getText());
        // The new text's end time is later than that of Three, now at index 1.
        assertTrue(rows.get(2).getEndTime() > rows.get(1).getEndTime());
        assertArrayEquals(one, Files.readAllBytes(new File(rows.get(0).getFontUri().getPath()).toPath()));
        assertArrayEquals(three, Files.readAllBytes(new File(rows.get(1).getFontUri().getPath()).toPath()));
    }
}
