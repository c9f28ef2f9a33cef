/*
 * Checks a loaded user document against this device. When the user has a ban date it opens
 * BanActivity. When the stored device id differs from this device's Android id, it shows a toast,
 * logs the session out and records a multiple-devices analytics event.
 */
package br.com.eltara;

import android.widget.Toast;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;

import com.google.firebase.firestore.DocumentSnapshot;

class DeviceBanCheckRunnable implements Runnable {
  final DocumentLoadCallback owner;
  final DocumentSnapshot snapshot;
  DeviceBanCheckRunnable(DocumentLoadCallback owner, DocumentSnapshot snapshot) {
    this.owner = owner;
    this.snapshot = snapshot;
  }
  @Override
  public void run() {
    // Nothing happens when the snapshot is null or its a() check is false.
    if(this.snapshot != null && this.snapshot.a()) {
      final UserFirestoreDTO userDTO = this.snapshot.toObject(UserFirestoreDTO.class);
      if(userDTO.getDateBan() != null) {
        owner.javaActivity.launchActivity ( BanActivity.class );
      }
      // This check runs whether or not the ban branch fired, so one document can trigger both
      // actions.
      if(!owner.javaActivity.getAndroidId().equals( userDTO.getDeviceId() )) {
        Toast.makeText(owner.activity, owner.javaActivity.getString ( R.string.alert_login_another_device), Toast.LENGTH_LONG).show();
        UserSession.getInstance(owner.activity).logout(owner.activity);
        AnalyticsTracker.getInstance ( owner.javaActivity ).logMultipleDevices();
      }
    }
  }
}
