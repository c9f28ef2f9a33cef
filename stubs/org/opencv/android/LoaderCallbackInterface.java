package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader callback (the OpenCV Manager is not available here): the
 * status codes and the one callback the project implements.
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    /**
     * OpenCV's interface also declares onPackageInstall; this stub has only this callback.
     */
    void onManagerConnected(int status);
}
