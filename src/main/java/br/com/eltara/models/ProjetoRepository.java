/*
 * Reads and writes a user's project documents in the "projects" subcollection of that user's
 * Firestore document. Each method first finds the document through UserFirestoreDao, using the
 * user held by UserSession. Reads are asynchronous: listeners receive the caller's ProjetoCallback
 * and pass the results to it. The repository is a lazily created singleton.
 */
package br.com.eltara.models;

import android.content.Context;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import br.com.eltara.app.UserSession;

public class ProjetoRepository {
	private static ProjetoRepository instance;
	/**
	 * Both Firebase handles are set when the single instance is first built inside getInstance.
	 */
	StorageReference storage = FirebaseStorage.getInstance().getReference();
	FirebaseFirestore firestore = FirebaseFirestore.getInstance();

	private ProjetoRepository() {
	}

	public static ProjetoRepository getInstance() {
		if (instance == null) {
			instance = new ProjetoRepository();
		}
		return instance;
	}

	/**
	 * Results reach the caller only through the callback, by way of ProjetoListLoadListener, so
	 * callers must not use the return value, which is always null.
	 */
	public List<ProjetoDTO> loadProjects(ProjetoCallback callback, Context context) {
		DocumentReference userDocument = UserFirestoreDao.getInstance().getUserDocument2(UserSession.getInstance(context).getUserDto());
		ProjetoListLoadListener listener = new ProjetoListLoadListener(this, callback);
		userDocument.collection("projects").get().addOnCompleteListener(listener);
		return null;
	}

	public void saveProject(ProjetoDTO projetoDTO, String thumbnailPath, Context context) {
		DocumentReference userDocument = UserFirestoreDao.getInstance().getUserDocument2(UserSession.getInstance(context).getUserDto());

		// The thumbnail path is set on the DTO before toMap runs, so that the stored document
		// contains it.
		projetoDTO.setUri(thumbnailPath);

		// The document ID is the project's ID as a string, so saving a project with an existing ID
		// overwrites that document.
		userDocument.collection("projects").document(String.valueOf(projetoDTO.getId())).set(projetoDTO.toMap());

		ProjetoSaveListener listener = new ProjetoSaveListener(this);
		userDocument.collection("projects").document(String.valueOf(projetoDTO.getId())).get().addOnCompleteListener(listener);

		FirebaseStorage.getInstance().getReference().child("userImages/" + projetoDTO.getUserId() + "/" + projetoDTO.getId() + "/");
	}

	/**
	 * On success the listener calls onProjectLoaded with the single matching project.
	 */
	public void loadProject(String projectId, ProjetoCallback callback, Context context) {
		DocumentReference userDocument = UserFirestoreDao.getInstance().getUserDocument2(UserSession.getInstance(context).getUserDto());

		SingleProjectLoadListener listener = new SingleProjectLoadListener(this, callback);
		userDocument.collection("projects").document(String.valueOf(projectId)).get().addOnCompleteListener(listener);

	}

	/**
	 * Receives asynchronous results: onProjectLoaded is for a single-document read and
	 * onProjectsLoaded is for a whole-collection read.
	 */
	public interface ProjetoCallback {
		void onProjectLoaded(ProjetoDTO project);

		void onProjectsLoaded(List<ProjetoDTO> p);
	}
}
