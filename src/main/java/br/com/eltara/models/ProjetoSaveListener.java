/*
 * Handles the completion of a read of one saved project document. On success it converts the
 * snapshot into a ProjetoDTO. A failed read is ignored.
 */
package br.com.eltara.models;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class ProjetoSaveListener implements OnCompleteListener<DocumentSnapshot> {
	final ProjetoRepository repository;

	ProjetoSaveListener(ProjetoRepository repository) {
		this.repository = repository;
	}

	@Override
	public void onComplete(@NonNull Task<DocumentSnapshot> task) {
		if (task.isSuccessful()) {
			ProjetoDTO p = task.getResult().toObject
					(ProjetoDTO.class);
		}
	}
}
