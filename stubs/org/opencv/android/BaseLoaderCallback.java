package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for OpenCV's Android BaseLoaderCallback: on a failed load the activity that asked for
 * OpenCV is closed, since it cannot work without it.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            // Unlike OpenCV's version, which shows an error dialog before closing the activity,
            // this stub only logs.
            Log.e("OpenCVLoader", "OpenCV could not be loaded: " + status);
            if (mAppContext instanceof Activity) {
                ((Activity) mAppContext).finish();
            }
        }
    }
}
