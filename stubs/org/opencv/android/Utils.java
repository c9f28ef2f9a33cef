package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android Utils (its natives need Android's bitmap library): copies the
 * pixels between an ARGB_8888 Bitmap and an 8-bit Mat, RGBA order as in OpenCV for Android.
 */
public class Utils {

    /**
     * The Mat becomes CV_8UC4 in RGBA order, the bitmap's size.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied colours, unlike OpenCV's version, which copies
        // premultiplied pixels by default.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[i * 4] = (byte) (p >> 16);
            data[i * 4 + 1] = (byte) (p >> 8);
            data[i * 4 + 2] = (byte) p;
            data[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * The Mat (CV_8UC1 gray, CV_8UC3 RGB or CV_8UC4 RGBA) must have the bitmap's size.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        if (width != bitmap.getWidth() || height != bitmap.getHeight() || mat.depth() != CvType.CV_8U) {
            // OpenCV's version throws CvException on a size mismatch, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Mat " + mat + " does not fit the bitmap");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = data[i * channels] & 0xff;
            int g = channels >= 3 ? data[i * channels + 1] & 0xff : r;
            int b = channels >= 3 ? data[i * channels + 2] & 0xff : r;
            int a = channels == 4 ? data[i * channels + 3] & 0xff : 0xff;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
