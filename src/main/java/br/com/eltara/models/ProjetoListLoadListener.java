/*
 * Takes the result of a Firestore query for projects and passes it to a
 * ProjetoRepository.ProjetoCallback as a list of ProjetoDTO objects.
 */
package br.com.eltara.models;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

class ProjetoListLoadListener implements OnCompleteListener<QuerySnapshot> {
	final ProjetoRepository repository;
	final ProjetoRepository.ProjetoCallback callback;

	ProjetoListLoadListener(ProjetoRepository repository, ProjetoRepository.ProjetoCallback callback) {
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public void onComplete(@NonNull Task<QuerySnapshot> task) {
		if (task.isSuccessful()) {
			// toObjects maps each document in the snapshot to a ProjetoDTO in query order. A query
			// that matches nothing gives an empty list, which matches what the failure branch
			// sends.
			List<ProjetoDTO> projectList = task.getResult().toObjects(ProjetoDTO.class);
			callback.onProjectsLoaded(projectList);
		} else {
			// A failed query still ends the load, with no cloud project known.
			callback.onProjectsLoaded(new ArrayList<ProjetoDTO>());
		}
	}
}
