package org.opencv.android;

import android.util.Log;

/**
 * Stand-in for OpenCV's Android loader: the org.opencv Java API here is the one of
 * org.bytedeco:opencv, whose natives (linux x86_64 and arm64) javacpp loads.
 */
public class OpenCVLoader {
    private static boolean loaded = false;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                // Loads through javacpp, not System.loadLibrary as OpenCV's loader does.
                org.bytedeco.javacpp.Loader.load(org.bytedeco.opencv.opencv_java.class);
                loaded = true;
            } catch (Throwable e) {
                Log.e("OpenCVLoader", "OpenCV natives not loaded", e);
            }
        }
        return loaded;
    }
}
