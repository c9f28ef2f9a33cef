/*
 * Success handler for an email verification task. When the session's Firebase user passes the _a()
 * check, it marks the user DTO as verified, sets the device's Android ID on it, passes it to
 * UserFirestoreDao.resetInvalidUserData and finishes the signup screen with a result.
 */
package br.com.eltara;

import android.widget.Toast;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.models.UserFirestoreDTO;

import com.google.android.gms.tasks.OnSuccessListener;

class EmailVerificationSuccessListener implements OnSuccessListener<Void> {
    final LogupEmailActivity activity;
    final UserSession session;

    EmailVerificationSuccessListener(LogupEmailActivity logupEmailActivity, UserSession userSession) {
        activity = logupEmailActivity;
        session = userSession;
    }

    @Override
    public void onSuccess(Void unused) {
        if (session.getFirebaseUser()._a()) {
            activity.showLoading();
            session.getUserDto().setEmailVerified(true);
            UserFirestoreDTO userDto = session.getUserDto();
            userDto.setDeviceId(activity.getAndroidId());
            UserFirestoreDao.getInstance().resetInvalidUserData(userDto);
            activity.finishWithResult();
            return;
        }
        // Reached when _a() returns false: the toast is shown and the screen stays open.
        Toast.makeText(activity, activity.getResources().getString(R.string.validation_email_toast), Toast.LENGTH_LONG).show();
    }
}
