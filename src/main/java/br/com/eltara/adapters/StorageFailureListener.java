package br.com.eltara.adapters;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Upload failures are logged with their exception. The project is not saved and nothing is
 * retried.
 */
class StorageFailureListener implements OnFailureListener {

    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    StorageFailureListener(final GaleriaProjetosAdapter.GaleriaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        Log.e(getClass().getSimpleName(), exception.getMessage(), exception);
    }
}
