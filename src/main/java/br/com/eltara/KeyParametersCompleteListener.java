package br.com.eltara;

import android.support.annotation.NonNull;
import android.util.Log;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.KeyParametersDTO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Handles the key-parameters query; loadCurrentUser runs on success and failure alike, so loading
 * never stalls on an error.
 */
class KeyParametersCompleteListener implements OnCompleteListener<QuerySnapshot> {
    final AberturaActivity activity;

    KeyParametersCompleteListener(AberturaActivity aberturaActivity) {
        this.activity = aberturaActivity;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            // When the query returns no documents the key parameters are left unset, and
            // loadCurrentUser still runs.
            if (!task.getResult().isEmpty()) {
                UserSession.getInstance(this.activity).setKeyParameters(task.getResult().toObjects(KeyParametersDTO.class).get(0));
            }
        } else {
            Log.d("getKeyParametersDTO", "Error getting documents: ", task.getException());
        }
        this.activity.loadCurrentUser();
    }
}
