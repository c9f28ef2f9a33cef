package br.com.eltara.util;

import android.app.Activity;

/** The screen density, taken from the activity that shows the editor's overlays. */
public class DensityUnits {

    /**
     * Stays 1 until setup runs, so values read before then are unscaled.
     */
    public static float density = 1f;

    public static void setup(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
    }
}
