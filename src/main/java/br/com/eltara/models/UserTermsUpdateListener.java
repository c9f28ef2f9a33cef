/*
 * Handles the query result for the key parameters, which hold the current privacy-policy and
 * terms-of-use versions. It records that the user has accepted them now. The same three values go
 * to the user's Firestore document and into the local UserFirestoreDTO, so the two agree.
 */
package br.com.eltara.models;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class UserTermsUpdateListener implements OnCompleteListener<QuerySnapshot> {
	final UserFirestoreDao dao;
	final UserFirestoreDTO dto;

	UserTermsUpdateListener(UserFirestoreDao dao, UserFirestoreDTO dto) {
		this.dao = dao;
		this.dto = dto;
	}

	@Override
	public void onComplete(@NonNull Task<QuerySnapshot> task) {
		if (task.isSuccessful()) {
			// Only the first returned document is used. The query must return at least one
			// document, because get(0) throws on an empty list.
			KeyParametersDTO parameters = task.getResult().toObjects
					(KeyParametersDTO.class).get(0);
			Map<String, Object> updateParameters = new HashMap<>();
			String versionPrivacyPolicy = parameters.getVersionPrivacyPolicy();
			updateParameters.put("versionPrivacyPolicy", versionPrivacyPolicy);
			String versionTermsUse = parameters.getVersionTermsUse();
			updateParameters.put("versionTermsUse", versionTermsUse);
			// One Date serves both the stored Timestamp and the DTO, so both hold the same
			// instant.
			Date date = new Date();
			updateParameters.put("dateUserTermsAndPrivacy", new Timestamp(date));
			dto.setVersionPrivacyPolicy(versionPrivacyPolicy);
			dto.setVersionTermsUse(versionTermsUse);
			dto.setDateUserTermsAndPrivacy(date);
			// update only changes these three fields and leaves the rest of the user document as
			// it is.
			dao.getUserDocument2(dto).update(updateParameters);
		} else {
			// On failure the error is only logged, and both the DTO and the stored document stay
			// unchanged.
			Log.d("getKeyParametersDTO", "Error getting documents: ", task.getException());
		}
	}
}
