/*
 * Decides where a login goes after the user's Firestore document has been read. A found profile is
 * stored in UserSession together with the Firebase user. Checks then run in a fixed order:
 * incomplete profile, outdated terms, unverified email. Only when all of them pass is the login
 * sent to analytics and the next screen opened. A missing document or a permission-denied error
 * both lead to profile creation, while other failures go to Crashlytics with the login id and show
 * a generic toast.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.widget.Toast;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.LoginProvider;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.i_2;

import org.apache.commons.lang3.StringUtils;

class LoginFirestoreListener implements OnCompleteListener<i_2> {
    final LoginActivity activity;
    final UserSession userStore;
    final FirebaseUser currentUser;
    final LoginProvider provider;
    final String loginId;

    LoginFirestoreListener(LoginActivity activity, UserSession userStore, FirebaseUser currentUser, LoginProvider provider, String loginId) {
        this.activity = activity;
        this.userStore = userStore;
        this.currentUser = currentUser;
        this.provider = provider;
        this.loginId = loginId;
    }

    @Override
    public void onComplete(@NonNull Task<i_2> task) {
        if (task.isSuccessful()) {
            UserFirestoreDTO userResult = task.getResult().a(UserFirestoreDTO.class);

            if (userResult != null) {
                System.out.println(userResult);
                userStore.setUser(userResult, this.activity);
                userStore.setFirebaseUser(this.currentUser);
            } else {
                // No document yet (a first social sign-in): one is created and completed.
                this.activity.createUserProfile();
                // The return is required, because the checks below dereference userResult.
                return;
            }
            // The profile needs completing when terms were accepted but no birth date is stored,
            // or when the profile was marked completed but the country is null or empty; this
            // takes priority over the later checks.
            if ((this.activity.termsAccepted && userResult.getDateBirth() == null) || (this.activity.profileCompleted && StringUtils.isEmpty(userResult.getCountry()))) {
                this.activity.goToCompleteProfile();
            } else if (!userStore.termsUpToDate()) {
                this.activity.openUpdateTerms();
            } else if (!userStore.isAccountVerified() && !this.currentUser._a()) {
                this.activity.sendEmailVerification();
            } else {
                AnalyticsTracker.getInstance(this.activity).logLogin(this.provider);
                this.activity.navigateAfterLogin();
            }
        } else {
            Exception e = task.getException();
            if (e instanceof FirebaseFirestoreException) {
                // Permission denied is treated like a missing profile, and hideProgress is not
                // called on this path, unlike the other failures.
                if (((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    this.activity.createUserProfile();
                } else {
                    Crashlytics.setString("id_login", this.loginId);
                    Crashlytics.logException(e);
                    Toast.makeText(this.activity, this.activity.getString(R.string.generic_exception), Toast.LENGTH_LONG).show();
                    this.activity.hideProgress();
                }
            } else {
                Crashlytics.setString("id_login", this.loginId);
                Crashlytics.logException(e);
                Toast.makeText(this.activity, this.activity.getString(R.string.generic_exception), Toast.LENGTH_LONG).show();
                this.activity.hideProgress();
            }
        }
    }
}
