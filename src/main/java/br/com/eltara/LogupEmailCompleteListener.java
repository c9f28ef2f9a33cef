/*
 * Completion listener that finishes LogupEmailActivity with a result only when the task succeeded.
 * A failed task leaves the screen open and shows no message.
 */
package br.com.eltara;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LogupEmailCompleteListener implements OnCompleteListener<Void> {
    final LogupEmailActivity activity;

    LogupEmailCompleteListener(LogupEmailActivity logupEmailActivity) {
        activity = logupEmailActivity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            activity.finishWithResult();
        }
    }
}
