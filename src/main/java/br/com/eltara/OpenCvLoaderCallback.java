/*
 * Reacts to the OpenCV manager's load result for JavaActivity. On success it resumes work that was
 * waiting for the library. On any other status it logs the status, reports it to Crashlytics and
 * then defers to the base class.
 */
package br.com.eltara;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

class OpenCvLoaderCallback extends BaseLoaderCallback {

    final JavaActivity javaActivity;

    OpenCvLoaderCallback(JavaActivity javaActivity, Context mContext) {
        super(mContext);
        this.javaActivity = javaActivity;
    }

    @Override
    public void onManagerConnected(int status) {
        switch (status) {
            case LoaderCallbackInterface.SUCCESS:
                Log.i("OPENCV", "OpenCV loaded successfully");
                // A pending uri takes priority over initialization, and it is cleared after
                // processing so a later callback does not handle it twice.
                if (javaActivity.pendingUri != null) {
                    JavaActivity.processPendingUri(javaActivity, javaActivity.pendingUri);
                    javaActivity.pendingUri = null;
                } else if (javaActivity.shouldInitialize()) {
                    javaActivity.initialize();
                }
                break;
            default: {
                Log.i("OPENCV", "OpenCV FAILED successfully " + status);
                Crashlytics.logException(new Exception("SEM OPENCV: " + status));
                super.onManagerConnected(status);
            }
            break;
        }
    }
}
