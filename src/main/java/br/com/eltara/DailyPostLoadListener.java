/*
 * Receives the outcome of a content load for DailyPostActivity: a successful response is parsed
 * into VideoContent and shown, while a load error or a parse failure shows a toast and closes the
 * activity.
 */
package br.com.eltara;

import android.widget.Toast;

import br.com.eltara.services.ContentLoadTask;
import br.com.eltara.services.VideoContent;

import org.json.JSONException;
import org.json.JSONObject;

class DailyPostLoadListener implements ContentLoadTask.ContentListener {

    final DailyPostActivity activity;

    DailyPostLoadListener(DailyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // The message from the load task is shown as given, and the activity then closes without a
        // retry.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.videoReady = true;
            activity.showDailyPost(new VideoContent(response));
        } catch (JSONException e) {
            Toast.makeText(activity, R.string.error_load_content, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
