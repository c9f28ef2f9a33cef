/*
 * Reads and writes the editor's overlay colours and alphas as ints in one private
 * SharedPreferences file, named by a string resource. Each getter falls back to a fixed default
 * when its key has never been written. Setters use commit, which writes synchronously, so the
 * value is stored when they return.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import br.com.eltara.R;

/** The editor's drawing colours and alphas, kept in the app's preferences file (SetupActivity sets them). */
public class OverlayColorPrefs {

    /**
     * Preference keys: renaming one leaves values already saved under the old name unread.
     */
    private static final String DOT_MOTION = "colorDotMotion";
    private static final String ARROW_MOTION = "colorArrowMotion";
    private static final String STABILIZE = "colorStabilize";
    private static final String MASK = "colorMask";
    private static final String SELECTION = "colorSelection";
    private static final String MASK_ALPHA = "alphaMask";
    private static final String OVERLAY_ALPHA = "alphaOverlay";

    public static int getDotMotionColor(Context context) {
        // Red until a colour is saved.
        return prefs(context).getInt(DOT_MOTION, Color.RED);
    }

    public static void setDotMotionColor(Context context, int color) {
        prefs(context).edit().putInt(DOT_MOTION, color).commit();
    }

    public static int getArrowMotionColor(Context context) {
        return prefs(context).getInt(ARROW_MOTION, Color.RED);
    }

    public static void setArrowMotionColor(Context context, int color) {
        prefs(context).edit().putInt(ARROW_MOTION, color).commit();
    }

    public static int getStabilizeColor(Context context) {
        // Blue until a colour is saved.
        return prefs(context).getInt(STABILIZE, Color.BLUE);
    }

    public static void setStabilizeColor(Context context, int color) {
        prefs(context).edit().putInt(STABILIZE, color).commit();
    }

    public static int getMaskColor(Context context) {
        // Black until a colour is saved.
        return prefs(context).getInt(MASK, Color.BLACK);
    }

    public static void setMaskColor(Context context, int color) {
        prefs(context).edit().putInt(MASK, color).commit();
    }

    /** The colour of selected points and of the selection path. */
    public static int getSelectionAlpha(Context context) {
        // Read from the selection key, and yellow by default.
        return prefs(context).getInt(SELECTION, Color.YELLOW);
    }

    public static void setSelectionAlpha(Context context, int color) {
        prefs(context).edit().putInt(SELECTION, color).commit();
    }

    /** Alpha (0..255) of the mask paint. */
    public static int getMaskAlpha(Context context) {
        // Half opacity (128) by default.
        return prefs(context).getInt(MASK_ALPHA, 128);
    }

    /** Alpha (0..255) of the dimming drawn over the overlays during the preview. */
    public static int getOverlayAlpha(Context context) {
        return prefs(context).getInt(OVERLAY_ALPHA, 128);
    }

    private static SharedPreferences prefs(Context context) {
        // Looked up on each call; MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }
}
