/*
 * Completion step of BillingHelper.fetchConfig: a successful fetch is logged and followed by
 * remoteConfig.a(), while a failed one is only logged. In both cases a new ConnectivityEvent is
 * published and passed on, so callers hear back after a failure too.
 */
package br.com.eltara.app;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteConfigCompleteListener implements OnCompleteListener<Void> {

    final com.google.firebase.remoteconfig.a_2 remoteConfig;
    final BillingHelper.BillingStateListener listener;

    RemoteConfigCompleteListener(com.google.firebase.remoteconfig.a_2 config, BillingHelper.BillingStateListener listener) {
        this.remoteConfig = config;
        this.listener = listener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.i("INFO:", "mFirebaseRemoteConfig SUCESSO");

            remoteConfig.a();
        } else {
            Log.i("INFO:", "mFirebaseRemoteConfig SEM SUCESSO");
        }

        // Stored before the callback, so code inside onConfigReady already sees it through
        // UserSession's static checks.
        BillingHelper.connectivityEvent = new BillingHelper.ConnectivityEvent(remoteConfig);

        listener.onConfigReady(BillingHelper.connectivityEvent);
    }
}
