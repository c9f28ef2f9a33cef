/*
 * Tracks the signed-in Firebase user, its Firestore user record, the login step and the key
 * parameters. On its first call getInstance takes FirebaseAuth from AnalyticsTracker and sets
 * firebaseUser from it. On every call it restores the record from PrefsUtils when a user is signed
 * in but none is in memory. The static checks derive the plan tier from that record and payment
 * availability from BillingHelper.connectivityEvent. setUser writes memory and prefs together, and
 * both logout methods pass null to it.
 */
package br.com.eltara.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import app.plan.PlanTier;
import br.com.eltara.LoginActivity;
import br.com.eltara.models.KeyParametersDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.LoginStep;
import br.com.eltara.util.PrefsUtils;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Process-wide singleton holding auth state and the signed-in user. getInstance(context) is the entry
 * point.
 */
public class UserSession {

    /**
     * Created at class load, so it is never null, and its fields start unset.
     */
    private static UserSession instance = new UserSession();

    /**
     * Null until the first getInstance call, which uses it as the marker for one-time setup.
     */
    private FirebaseAuth firebaseAuth;

    private KeyParametersDTO keyParameters;

    private FirebaseUser firebaseUser;

    private LoginStep loginStep;

    private UserFirestoreDTO userDto;

    private UserSession() {}

    public static UserSession getInstance(Context context) {
        // Runs once, so firebaseUser is read from auth only on the first call; later changes must
        // come through setFirebaseUser.
        if (instance.firebaseAuth == null) {
            instance.firebaseAuth = AnalyticsTracker.getFirebaseAuth();
            instance.firebaseUser = instance.firebaseAuth.a();
        }

        // Restores the stored record when a user is signed in but memory holds none, as in a new
        // process where userDto starts null.
        if (instance.firebaseUser != null && instance.isUserMissing(context)) {
            instance.loadUserFromPrefs(context);
        }

        return instance;
    }

    /**
     * True only if memory lacks a record and prefs have one, so no load runs when both are empty.
     */
    private boolean isUserMissing(final Context context) {
        UserFirestoreDTO user = PrefsUtils.getUser(context);

        return userDto == null && user != null;
    }

    private void loadUserFromPrefs(final Context context) {
        if (userDto == null) {
            UserFirestoreDTO user = PrefsUtils.getUser(context);
            if (user != null) {
                // setUser also writes this same record back to prefs.
                instance.setUser(user, context);
            }
        }
    }

    /**
     * The static checks read the instance without calling getInstance(). Before it runs, firebaseUser
     * is null, so isFree() is true.
     */
    public static boolean isClub() {

        UserFirestoreDTO user = instance.getUserDto();

        return instance.firebaseUser != null &&
                user != null &&
                (user.getPlanEnum() == PlanTier.CLUB);
    }

    public static boolean isFree() {

        UserFirestoreDTO user = instance.getUserDto();

        // Any one of the three conditions is enough, so a signed-in user without a loaded record
        // counts as free.
        return instance.firebaseUser == null ||
                user == null ||
                user.getPlanEnum() == PlanTier.FREE;
    }

    public static boolean isPro() {

        UserFirestoreDTO user = instance.getUserDto();

        // Needs a signed-in user, a loaded record and the PRO tier; a missing record gives false.
        return !isClub() &&
                instance.firebaseUser != null &&
                user != null &&
                user.getPlanEnum() == PlanTier.PRO;
    }

    /** PRO or CLUB: the paid features. */
    public static boolean isPremium() {
        return isPro() || isClub();
    }

    /** A user who redeemed an order of the earlier paid ("Standard") app. */
    public static boolean isStandardUser() {
        UserFirestoreDTO user = instance.getUserDto();
        return instance.firebaseUser != null && user != null && user.isStandardUser();
    }

    /** Ads are shown to free users. */
    public static boolean showsAds() {
        return isFree();
    }

    /** The old gallery marks the projects of free users. */
    public static boolean isWatermarkEnabled() {
        return isFree();
    }

    /**
     * The paywall is on while Remote Config offers any plan; before the first fetch it is on.
     */
    public static boolean isPaymentEnabled() {
        BillingHelper.ConnectivityEvent event = BillingHelper.connectivityEvent;
        // A null event short-circuits to true before any getter runs.
        return event == null || isProPurchaseEnabled()
                || event.isExibirClubAnual() || event.isExibirClubSemestral()
                || event.isExibirClubTrimestral() || event.isExibirClubMensal();
    }

    /** Remote Config offers at least one PRO period (on before the first fetch). */
    public static boolean isProPurchaseEnabled() {
        BillingHelper.ConnectivityEvent event = BillingHelper.connectivityEvent;
        return event == null || event.isExibirProAnual() || event.isExibirProSemestral()
                || event.isExibirProTrimestral() || event.isExibirProMensal();
    }

    public static boolean hasUser() {
        instance.getUserDto();
        return true;
    }

    public KeyParametersDTO getKeyParameters(){
        // Built once on first read with terms and privacy versions "0"; setKeyParameters replaces
        // it.
        if(keyParameters == null){
            keyParameters = new KeyParametersDTO();
            keyParameters.setVersionTermsUse("0");
            keyParameters.setVersionPrivacyPolicy("0");
            keyParameters.setLinkTermsUse("http://www.photo-app.example/privacidade.txt");
            keyParameters.setLinkPrivacyPolicy("http://www.photo-app.example/privacidade.txt");
        }
        return  keyParameters;
    }

    public void setLoginStep(final LoginStep loginStep) {
        this.loginStep = loginStep;
    }

    public void setKeyParameters(final KeyParametersDTO keyParametersDTO) {
        Log.i("INFO", "keyParametersDTO: " + keyParametersDTO);
        this.keyParameters = keyParametersDTO;
    }

    public void setUser(final UserFirestoreDTO user, Context context) {
        // Memory and prefs are updated together; logout passes null here.
        this.userDto = user;

        PrefsUtils.saveUser(userDto, context);
    }

    public void setFirebaseUser(FirebaseUser firebaseUser) {
        this.firebaseUser = firebaseUser;
    }

    public boolean changePlan(PlanTier plan) {
        UserFirestoreDTO user = instance.getUserDto();
        // Only the in-memory record is changed before it goes to UserFirestoreDao; prefs are not
        // rewritten, and the result is always true.
        user.setPlan(plan.getId());

        UserFirestoreDao.getInstance().resetInvalidUserData(user);
        return true;
    }

    public LoginStep getLoginStep() {
        return loginStep;
    }

    public void logout(Context context) {
        // An exception at any step is logged at debug level and skips the steps after it, so some
        // fields can stay set.
        try {
            FirebaseAuth.getInstance().b();

            LoginManager.getInstance().logOut();

            firebaseAuth.b();

            firebaseUser = null;
            userDto = null;

            // Passes null through setUser so that PrefsUtils.saveUser is called as well.
            instance.setUser(null, context);
            instance.setFirebaseUser((FirebaseUser) null);
            instance.setLoginStep(null);
        } catch (Exception e) {
            Log.d("logout:error", e.getMessage());
        }
    }

    @Nullable
    public FirebaseUser getFirebaseUser() {
        return instance.firebaseUser;
    }

    public void logoutAndRedirect(Context context) {
        try {
            FirebaseAuth.getInstance().b();

            LoginManager.getInstance().logOut();

            firebaseAuth.b();

            // Unlike logout, loginStep is kept, and the login activity is then started from the
            // given context.
            instance.setUser(null, context);
            instance.setFirebaseUser((FirebaseUser) null);

            Intent redirect = new Intent(context, LoginActivity.class);
            context.startActivity(redirect);
        } catch (Exception e) {
            Log.d("logout:error", e.getMessage());
        }
    }

    @Nullable
    public UserFirestoreDTO getUserDto() {
        return userDto;
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    /**
     * True when any provider in the list is Facebook.
     */
    public boolean hasFacebookProvider() {
        boolean isFacebookProvider = false;

        // A null firebaseUser gives false; the |= keeps the result true once any entry matches.
        if (instance.firebaseUser != null) {
            for (com.google.firebase.auth.g_2 profile : instance.firebaseUser.eb()) {
                isFacebookProvider |= profile.ab().contains("facebook");
            }
        }

        return isFacebookProvider;
    }

    public boolean isAccountVerified() {
        // A social provider counts as verified whatever the record's email flag says; a missing
        // record gives false.
        return userDto != null &&
                (hasSocialProvider() || userDto.isEmailVerified());
    }

    // True when any provider in the list is social
    public boolean hasSocialProvider() {
        boolean hasSocialProvider = false;

        if (instance.firebaseUser != null) {
            for (com.google.firebase.auth.g_2 profile : instance.firebaseUser.eb()) {
                // contains is case-sensitive and matches the substrings anywhere in the value.
                hasSocialProvider |= profile.ab().contains("facebook")
                        || profile.ab().contains("google");
            }
        }

        return hasSocialProvider;
    }

    public boolean termsUpToDate(){
        // Both version strings must exactly equal those in keyParameters.
        return  instance.getUserDto().getVersionTermsUse().equals(keyParameters.getVersionTermsUse()) &&
                instance.getUserDto().getVersionPrivacyPolicy().equals(keyParameters.getVersionPrivacyPolicy());
    }

}
