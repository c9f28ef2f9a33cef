/*
 * Finishes ProjetoRepository.loadProject by turning the fetched project document into a ProjetoDTO
 * and passing it to the caller's callback.
 */
package br.com.eltara.models;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class SingleProjectLoadListener implements OnCompleteListener<DocumentSnapshot> {
	final ProjetoRepository repository;
	final ProjetoRepository.ProjetoCallback callback;

	SingleProjectLoadListener(ProjetoRepository repository, ProjetoRepository.ProjetoCallback callback) {
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public void onComplete(@NonNull Task<DocumentSnapshot> task) {
		// If the read fails, the callback is never called, so the caller gets no result and no
		// error.
		if (task.isSuccessful()) {
			ProjetoDTO p = task.getResult().toObject(ProjetoDTO.class);
			callback.onProjectLoaded(p);
		}
	}
}
