/*
 * Robolectric tests of the crop screen and the colour adjust screen, with native graphics so
 * bitmaps hold real pixels. Every test starts from a 400 by 200 picture, red in its left half and
 * blue in its right, saved as PNG under projects/ and wrapped in a Projeto. cropSquare clears and
 * reinitialises DatabaseHelper, stores the project and fetches config. It then writes the plan
 * offer values that turn the paywall on or off, opens CropActivity and confirms a square. Colour
 * tests pass the project in the intent, tap tools, feed seek values straight to the activity and
 * decode the file whose URI comes back as result data. tearDown turns the offers back on after
 * each test.
 */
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
import android.graphics.RectF;
import android.support.design.widget.BottomNavigationView;
import android.widget.SeekBar;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import br.com.eltara.app.BillingHelper;

import com.talranix.eltara.core.beans.Projeto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Crop (job 18) and colour adjust (job 19), driven through their screens as the editor opens them. */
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

    @After
    public void tearDown() throws Exception {
        offerPlans(true);
    }

    /** Remote Config's plan offers, which decide whether the paywall is on. */
    @SuppressWarnings("unchecked")
    private static void offerPlans(boolean offered) throws Exception {
        // Reaches the private map named values on the object that a_2.d() returns, and overwrites
        // entries in it directly.
        com.google.firebase.remoteconfig.a_2 config = com.google.firebase.remoteconfig.a_2.d();
        Field field = config.getClass().getDeclaredField("values");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(config);
        // Four periods times two plans gives eight keys, each set to the text "true" or "false".
        for (String period : new String[]{"anual", "semestral", "trimestral", "mensal"}) {
            values.put("exibir_club_" + period, String.valueOf(offered));
            values.put("exibir_pro_" + period, String.valueOf(offered));
        }
    }

    /** A stored project, opened in the crop screen, square chosen and confirmed. */
    private CropActivity cropSquare(boolean paywall) throws Exception {
        // Clears the helper's static instance and creates it again on the application before the
        // project is stored.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        ProjetoDao.insertProjeto(DatabaseHelper.getInstance(), project);
        // The fetch gets an empty callback and the looper is idled; the offer values are written
        // only after that.
        BillingHelper.fetchConfig(event -> { });
        shadowOf(Looper.getMainLooper()).idle();
        offerPlans(paywall);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(CropActivity.EXTRA_PROJECT, project.getCreatedAt());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ((BottomNavigationView) crop.findViewById(R.id.tipo_crop_navigation)).setSelectedItemId(R.id.save_crop_opt_quadrado);
        // Confirming is driven through the options menu item, right after the square tab is
        // chosen.
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop_confirm));
        return crop;
    }

    @Test
    public void freeUserWithPaywallOnIsSentToPaymentAndTheProjectStaysAsItWas() throws Exception {
        CropActivity crop = cropSquare(true);

        ShadowActivity.IntentForResult payment = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // The payment screen is started for a result with the crop screen's own request code.
        assertEquals(CropActivity.REQUEST_PAYMENT, payment.requestCode);
        assertTrue(!crop.isFinishing());
        Projeto stored = ProjetoDao.findById(DatabaseHelper.getInstance(), project.getCreatedAt());
        // The stored project keeps MODO_LIVRE, so a refused crop changes nothing in the database.
        assertEquals(Projeto.Mode.MODO_LIVRE, stored.getMode());
    }

    @Test
    public void withPaywallOffConfirmReturnsASquareInsideThePicture() throws Exception {
        CropActivity crop = cropSquare(false);

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Projeto.Mode.MODO_QUADRADO.value, result.getIntExtra(CropActivity.EXTRA_CROP_RESULT_TYPE, -1));
        RectF square = result.getParcelableExtra(CropActivity.EXTRA_CROP_RESULT);
        // A square inside a 400 by 200 picture can be at most 200 on a side, which is what is
        // expected, within half a pixel.
        assertEquals(200f, square.width(), 0.5f);
        assertEquals(200f, square.height(), 0.5f);
        // The square must lie within the picture's 0 to 400 width.
        assertTrue(square.left >= 0 && square.right <= 400);
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixels read back equal the ones written, which the exact colour
            // checks rely on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced buttons take the next click
    }

    @Test
    public void confirmingWithoutAnAdjustmentReturnsThePictureAsItWas() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorAdjustActivity.class)
                .putExtra("PROJETO", project);
        ColorAdjustActivity colour = Robolectric.buildActivity(ColorAdjustActivity.class, intent).setup().get();

        click(colour, R.id.confirm_button);

        assertTrue(colour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(colour).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(colour).getResultIntent().getData().getPath());
        // Without any adjustment the returned picture keeps both halves' exact colours, at (10,
        // 10) in the red half and at (390, 190) in the blue.
        assertEquals(Color.rgb(200, 40, 40), out.getPixel(10, 10));
        assertEquals(Color.rgb(40, 40, 200), out.getPixel(390, 190));
    }

    @Test
    public void blurAndBrightnessReturnAChangedPictureAndResetShowsTheBackup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorAdjustActivity.class)
                .putExtra("PROJETO", project);
        ColorAdjustActivity colour = Robolectric.buildActivity(ColorAdjustActivity.class, intent).setup().get();
        SeekBar seek = colour.findViewById(R.id.seekConfigCor);

        click(colour, R.id.tool_blur);
        // The activity's seek listener is called directly with the value, without moving the bar.
        colour.onProgressChanged(seek, 60, true);
        click(colour, R.id.tool_brightness);
        colour.onProgressChanged(seek, 80, true);
        click(colour, R.id.confirm_button);

        assertEquals(Activity.RESULT_OK, shadowOf(colour).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(colour).getResultIntent().getData().getPath());
        Bitmap in = BitmapFactory.decodeFile(source.getPath());
        // Column 199 is the last red one; after the blur it mixes in blue from the next column.
        assertNotEquals(in.getPixel(199, 100), out.getPixel(199, 100)); // the red/blue edge is blurred
        // Red pixels start with green 40, so the brightened green must be above 140.
        assertTrue(Color.green(out.getPixel(10, 10)) > Color.green(in.getPixel(10, 10)) + 100); // brighter

        // A plain green picture is written as the project's backup file beside the source, so the
        // reset can be told apart from the original.
        Bitmap backup = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        backup.eraseColor(Color.GREEN);
        write(backup, new File(source.getParentFile(), project.getCreatedAt() + "_backup.png"));
        // A new colour screen on the same intent, so the reset reads the backup written above.
        ColorAdjustActivity again = Robolectric.buildActivity(ColorAdjustActivity.class, intent).setup().get();
        click(again, R.id.tool_original);
        ImageView shown = again.findViewById(R.id.imageColorAdjust);
        assertEquals(Color.GREEN, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
        // Adjustments after the reset start from the backup, not from the red and blue picture.
        click(again, R.id.tool_brightness);
        again.onProgressChanged(again.findViewById(R.id.seekConfigCor), 60, true);
        click(again, R.id.confirm_button);
        Bitmap adjusted = BitmapFactory.decodeFile(shadowOf(again).getResultIntent().getData().getPath());
        // The backup has green 255 and red 0 and the source red 200 and green 40, so green well
        // above red after brightening shows the backup was the starting point.
        assertTrue(Color.green(adjusted.getPixel(10, 10)) > Color.red(adjusted.getPixel(10, 10)) + 100);
    }
}
