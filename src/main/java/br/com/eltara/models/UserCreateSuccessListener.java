/*
 * After a user document is created successfully, tells the waiting DeviceIdCallback that the
 * device ID is ready.
 */
package br.com.eltara.models;

import com.google.android.gms.tasks.OnSuccessListener;

import br.com.eltara.app.DeviceIdCallback;

class UserCreateSuccessListener implements OnSuccessListener<Void> {
	final UserFirestoreDao dao;
	final DeviceIdCallback callback;

	UserCreateSuccessListener(UserFirestoreDao dao, DeviceIdCallback callback) {
		this.dao = dao;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Void aVoid) {
		callback.onDeviceIdReady();
	}
}
