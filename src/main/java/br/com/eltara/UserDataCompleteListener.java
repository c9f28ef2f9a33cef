/*
 * Reads the user-document fetch and picks a login step from a fixed ladder: no record, then
 * incomplete profile, then unverified account, then outdated legal terms, then OK. Along the way
 * it stores the DTO on the activity and in UserSession. It also sets startupDone from the
 * terms-version comparison, and LOGIN_OK is chosen only when startupDone is true.
 */
package br.com.eltara;

import android.support.annotation.NonNull;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.KeyParametersDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.LoginStep;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Maps the user-document fetch result to a LoginStep; always clears splashPending at the end so
 * the splash flow can proceed.
 */
class UserDataCompleteListener implements OnCompleteListener<DocumentSnapshot> {
  final AberturaActivity activity;

  @Override
  public void onComplete(@NonNull Task<DocumentSnapshot> task) {
    UserSession userSession = UserSession.getInstance(activity);
    if (task.isSuccessful()) {
      activity.userData = task.getResult().toObject(UserFirestoreDTO.class);
      // A successful fetch of a document that does not exist maps to null, which routes the user
      // to creating the Firestore record.
      if (activity.userData != null) {
        userSession.setUser(activity.userData, activity);
        UserFirestoreDTO userFirestoreDTO = this.activity.userData;
        if (this.activity.isProfileComplete()) {
          // The account check passes when the session has a social provider or currentUser._a() is
          // true; otherwise the user must verify their email.
          if (userSession.hasSocialProvider() || this.activity.currentUser._a()) {
            UserFirestoreDTO.UserParameters userParameters = userFirestoreDTO.getUserParameters();
            String termsVersion = userParameters.getVersionTermsUse();
            String privacyVersion = userParameters.getVersionPrivacyPolicy();
            KeyParametersDTO keyParameters = userSession.getKeyParameters();
            UserDataCompleteListener userDataCompleteListener = this;
            // Both stored versions must be present and must match the key parameters after
            // trimming. For example, "2.0 " matches "2.0", while a null privacy version gives
            // false and leads to LEGALTERMSOUTDATED.
            boolean upToDate = (termsVersion == null || privacyVersion == null) ? false : termsVersion.trim().equals(keyParameters.getVersionTermsUse().trim()) && privacyVersion.trim().equals(keyParameters.getVersionPrivacyPolicy().trim());
            userDataCompleteListener.activity.startupDone = upToDate;
            if (this.activity.startupDone) {
              userSession.setLoginStep(LoginStep.LOGIN_OK);
            } else {
              userSession.setLoginStep(LoginStep.LEGALTERMSOUTDATED);
            }
          } else {
            userSession.setLoginStep(LoginStep.VERIFYEMAIL);
          }
        } else {
          userSession.setLoginStep(LoginStep.COMPLETEPROFILE);
        }
      } else {
        userSession.setLoginStep(LoginStep.CREATEUSEERFIRESTORE);
      }
    } else {
      Exception exception = task.getException();
      // Permission denied is read as the user having no record yet. Other Firestore error codes
      // set no step in this method.
      if (exception instanceof FirebaseFirestoreException) {
        if (((FirebaseFirestoreException) exception).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
          userSession.setLoginStep(LoginStep.CREATEUSEERFIRESTORE);
        }
      } else {
        // Failures that are not Firestore exceptions clear the session user before the
        // loading-error step is set.
        userSession.setUser(null, this.activity);
        userSession.setLoginStep(LoginStep.ERRORLOADINGUSERDATA);
      }
    }
    this.activity.splashPending = false;
  }

  UserDataCompleteListener(AberturaActivity aberturaActivity) {
    this.activity = aberturaActivity;
  }
}
