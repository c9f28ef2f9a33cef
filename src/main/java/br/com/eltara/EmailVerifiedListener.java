/*
 * Success callback for LoginActivity that branches on whether the session's Firebase user has a
 * verified email. If it does, the session's user record is marked verified, stamped with the
 * activity's Android id and passed to the Firestore DAO's resetInvalidUserData. The flow then goes
 * to the terms update when the session's terms are outdated, and to the post-login navigation
 * otherwise. An unverified email brings up the verification screen instead.
 */
package br.com.eltara;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.models.UserFirestoreDao;

import com.google.android.gms.tasks.OnSuccessListener;

class EmailVerifiedListener implements OnSuccessListener<Void> {
    final LoginActivity activity;
    final UserSession session;

    EmailVerifiedListener(LoginActivity activity, UserSession userSession) {
        this.activity = activity;
        session = userSession;
    }

    @Override
    public void onSuccess(Void aVoid) {
        if (session.getFirebaseUser().isEmailVerified()) {
            session.getUserDto().setEmailVerified(true);
            UserFirestoreDTO userDTO = session.getUserDto();
            userDTO.setDeviceId(activity.getAndroidId());
            UserFirestoreDao.getInstance().resetInvalidUserData(userDTO);
            // Outdated terms take priority over normal navigation, and navigateAfterLogin is not
            // reached on that path.
            if (!session.termsUpToDate()) {
                activity.openUpdateTerms();
                return;
            } else {
               activity.navigateAfterLogin();
            }
        }
        else {
            activity.showEmailVerificationScreen();
        }
    }
}
