package br.com.eltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talranix.eltara.core.beans.Projeto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Colour adjust (job 19), driven through its screen as the editor opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropColorTest {

    private Projeto project;
    private File source;

    @Before
    public void setUp() throws Exception {
        source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "projects/7.png");
        source.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 200; y++) photo.setPixel(x, y, x < 200 ? Color.rgb(200, 40, 40) : Color.rgb(40, 40, 200));
        write(photo, source);
        project = new Projeto(7, "uid", "photo", photo, Uri.fromFile(source), 400, 3000);
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced buttons take the next click
    }

    @Test
    public void blurAndBrightnessReturnAChangedPictureAndResetShowsTheBackup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorAdjustActivity.class)
                .putExtra("PROJETO", project);
        ColorAdjustActivity colour = Robolectric.buildActivity(ColorAdjustActivity.class, intent).setup().get();
        SeekBar seek = colour.findViewById(R.id.seekConfigCor);

        click(colour, R.id.tool_blur);
        colour.onProgressChanged(seek, 60, true);
        click(colour, R.id.tool_brightness);
        colour.onProgressChanged(seek, 80, true);
        click(colour, R.id.confirm_button);

        assertEquals(Activity.RESULT_OK, shadowOf(colour).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(colour).getResultIntent().getData().getPath());
        Bitmap in = BitmapFactory.decodeFile(source.getPath());
        assertNotEquals(in.getPixel(199, 100), out.getPixel(199, 100)); // the red/blue edge is blurred
        assertTrue(Color.green(out.getPixel(10, 10)) > Color.green(in.getPixel(10, 10)) + 100); // brighter

        Bitmap backup = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        backup.eraseColor(Color.GREEN);
        write(backup, new File(source.getParentFile(), project.getCreatedAt() + "_backup.png"));
        ColorAdjustActivity again = Robolectric.buildActivity(ColorAdjustActivity.class, intent).setup().get();
        click(again, R.id.tool_original);
        ImageView shown = again.findViewById(R.id.imageColorAdjust);
        assertEquals(Color.GREEN, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
