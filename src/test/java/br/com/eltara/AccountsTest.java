/*
 * Drives the account flows through real activities under Robolectric: each test types into fields,
 * clicks views and runs the main looper. It then checks the Firestore user document, the
 * UserSession login step, toasts, field errors and the next activity started. Activities are built
 * one at a time, so a child screen's result is handed back to LoginActivity with receiveResult.
 * setUp gives each test a new UserSession holding the seeded keyParameters. Most helpers idle the
 * looper after acting, so asynchronous tasks are done before the next assertion.
 */
package br.com.eltara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import app.plan.PlanTier;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.KeyParametersDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.LoginStep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts (jobs 2 to 11): sign up, verify, sign in with e-mail or Google, recover a password,
 * accept new terms, complete a profile, ban and sign out, run from the login screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "secret1";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server's shared documents: keyParameters with terms and privacy version "1".
        System.setProperty("eltara.firestore.seed", "stubs/firestore-seed.example.json");
        app = RuntimeEnvironment.getApplication();
        // As Android does at start: the manifest's provider initialises the Facebook SDK.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "br.com.eltara.FacebookInitProvider");
        // The same device id that storeUser writes into user documents.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // UserSession lives as long as the process; each test is a new start of the program.
        Constructor<UserSession> fresh = UserSession.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        // The splash reads keyParameters before Login opens.
        Task<QuerySnapshot> keys = AnalyticsTracker.getFirestore().collection("keyParameters").get();
        // The query is asynchronous; idle lets it complete before getResult, which throws on an
        // unfinished task.
        idle();
        // Only the first keyParameters document is used.
        UserSession.getInstance(app).setKeyParameters(keys.getResult().toObjects(KeyParametersDTO.class).get(0));
    }

    // ---- sign up and verification (jobs 5, 6) ----

    @Test
    public void signUpWritesTheUserWithTheFreePlanAndAsksForVerification() {
        // Goes through the real sign-up form and hands its RESULT_OK back to Login.
        LoginActivity login = signUp();

        UserFirestoreDTO stored = userDoc(EMAIL).toObject(UserFirestoreDTO.class);
        assertEquals(PlanTier.FREE, stored.getPlanEnum());
        assertEquals("Ana", stored.getName());
        // The stored terms version is the current one from keyParameters.
        assertEquals("1", stored.getVersionTermsUse());
        assertNotNull(stored.getDateBirth());
        assertEquals(LoginStep.VERIFYEMAIL, UserSession.getInstance(app).getLoginStep());
        // Login shows the "validate your e-mail" panel for the new address.
        assertEquals(View.VISIBLE, login.findViewById(R.id.validate_email_container_in_login).getVisibility());
        assertEquals(EMAIL, text(login, R.id.user_email_validation_in_login));
    }

    @Test
    public void verifiedEmailGoesOnToTheMainScreen() {
        LoginActivity login = signUp();

        click(login, R.id.button_done_email_validation_in_login);

        assertEquals(JavaActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(LoginStep.LOGIN_OK, UserSession.getInstance(app).getLoginStep());
        assertTrue(userDoc(EMAIL).toObject(UserFirestoreDTO.class).isEmailVerified());
    }

    @Test
    public void signUpFormRefusesMissingFieldsAndUncheckedTerms() {
        // Only an invalid e-mail and a three-character password are typed; name, birth date and
        // both terms boxes are left empty.
        LogupEmailActivity logup = openSignUp(startLogin());
        type(logup, R.id.input_logup_email, "not-an-email");
        type(logup, R.id.input_logup_password, "123");

        click(logup, R.id.register_btn);

        assertNotNull(error(logup, R.id.inputLayoutName));
        assertNotNull(error(logup, R.id.inputLayoutBdate));
        assertNotNull(error(logup, R.id.inputLayoutLogupEmail));
        // The short password gets the specific weak-password message, not just any error.
        assertEquals(logup.getString(R.string.error_weak_password), error(logup, R.id.inputLayoutLogupPassword));
        assertEquals(View.VISIBLE, logup.findViewById(R.id.terms_error_msg).getVisibility());
        assertFalse(logup.isFinishing());
        // No user document was written under the typed address.
        assertFalse(userDoc("not-an-email").exists());
    }

    // ---- e-mail sign-in (job 4) ----

    @Test
    public void emailSignInShowsEachMappedErrorAndStaysOnLogin() {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        FirebaseAuth.getInstance().b();
        LoginActivity login = startLogin();
        click(login, R.id.email_logup);

        // Empty fields are refused before any sign-in.
        click(login, R.id.email_button_sigin);
        assertEquals(login.getString(R.string.email_filling_validation), error(login, R.id.inputLayoutEmail));
        assertEquals(login.getString(R.string.password_txt_validation), error(login, R.id.inputLayoutPassword));

        signIn(login, EMAIL, "wrong-password");
        // A wrong password is reported on the password field.
        assertEquals(login.getString(R.string.error_invalid_credential), error(login, R.id.inputLayoutPassword));

        signIn(login, "nobody@example.com", PASSWORD);
        // An unknown address is also reported on the password field, with the invalid-email
        // message.
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.inputLayoutPassword));

        // None of the failed attempts started a screen.
        assertNull(nextStarted());
        assertNull(FirebaseAuth.getInstance().a());
    }

    @Test
    public void tooManyRequestsDisablesSignInUntilTheCooldownEnds() {
        LoginActivity login = startLogin();
        TextInputLayout layout = login.findViewById(R.id.inputLayoutPassword);
        Button button = login.findViewById(R.id.email_button_sigin);

        // showLoginError is called directly with a task already failed with too-many-requests,
        // without any sign-in.
        LoginActivity.showLoginError(login, Tasks.forException(new FirebaseTooManyRequestsException("blocked")), layout, button);
        // idleFor advances the looper clock; at 2 s the button is still disabled and the error
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(button.isEnabled());
        assertNotNull(layout.getError());

        // At 6 s in total the button is enabled again and the error cleared, so the cooldown ends
        // between 2 and 6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(button.isEnabled());
        assertNull(layout.getError());
    }

    // ---- login-step rules: e-mail verified or social, terms up to date, profile complete ----

    @Test
    public void unverifiedEmailAccountIsSentTheVerificationMail() {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        // Current terms and no ban date, so e-mail verification is the step that stops this
        // sign-in.
        storeUser(EMAIL, "1", null);
        FirebaseAuth.getInstance().b();
        LoginActivity login = startLogin();
        click(login, R.id.email_logup);

        signIn(login, EMAIL, PASSWORD);

        assertEquals(View.VISIBLE, login.findViewById(R.id.validate_email_container_in_login).getVisibility());
        // The toast reports that the verification mail was sent again.
        assertEquals(login.getString(R.string.email_resend_message_toast), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void outdatedTermsOpenUpdateTermsWhereAcceptingRecordsTheNewVersions() {
        // Stored terms version 0 is older than the seeded 1.
        LoginActivity login = signInVerifiedUser("0", null);
        Intent terms = nextStarted();
        assertEquals(UpdateTermsActivity.class.getName(), terms.getComponent().getClassName());

        // Built from the exact intent Login started, so the terms screen sees the same extras.
        UpdateTermsActivity update = Robolectric.buildActivity(UpdateTermsActivity.class, terms).setup().get();
        click(update, R.id.btn_accept_terms);

        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("1", userDoc(EMAIL).getString("versionTermsUse"));
        assertEquals("1", userDoc(EMAIL).getString("versionPrivacyPolicy"));
        // Returning RESULT_OK to Login continues its sign-in to the main screen.
        shadowOf(login).receiveResult(terms, Activity.RESULT_OK, null);
        idle();
        assertEquals(JavaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void decliningUpdatedTermsClosesLogin() {
        LoginActivity login = signInVerifiedUser("0", null);
        Intent terms = nextStarted();
        UpdateTermsActivity update = Robolectric.buildActivity(UpdateTermsActivity.class, terms).setup().get();

        click(update, R.id.btn_cancel_terms);
        // The terms screen's own result, which is RESULT_CANCELED, is passed back to Login.
        shadowOf(login).receiveResult(terms, shadowOf(update).getResultCode(), null);
        idle();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
        assertTrue(login.isFinishing());
        // Declining leaves the stored version at 0.
        assertEquals("0", userDoc(EMAIL).getString("versionTermsUse"));
    }

    @Test
    public void profileWithoutBirthDateIsSentToCompleteIt() {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        UserFirestoreDTO user = storeUser(EMAIL, "1", null);
        // The birth date is removed and the document rewritten, making the profile incomplete
        // while the terms stay current.
        user.setDateBirth(null);
        AnalyticsTracker.getFirestore().collection("user").document(EMAIL).set(user.toMap());
        idle();
        FirebaseAuth.getInstance().b();
        LoginActivity login = startLogin();
        click(login, R.id.email_logup);

        signIn(login, EMAIL, PASSWORD);

        Intent next = nextStarted();
        // An incomplete profile reuses the sign-up form.
        assertEquals(LogupEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginStep.COMPLETEPROFILE, UserSession.getInstance(app).getLoginStep());
    }

    // ---- Google sign-in and profile completion (jobs 2, 7) ----

    @Test
    public void googleButtonStartsTheGoogleSignIn() {
        LoginActivity login = startLogin();

        click(login, R.id.google_btn2);

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The Google sign-in result is expected back under request code 9001.
        assertEquals(9001, started.requestCode);
        // No Google account here: the result comes back without one and the error is shown.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(login.getString(R.string.generic_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledGoogleSignInLeavesLoginUsable() {
        LoginActivity login = startLogin();
        click(login, R.id.google_btn2);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();

        // This time the result carries a SIGN_IN_CANCELLED status in the googleSignInStatus extra.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent()
                .putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        idle();
        // The latest dialog is no longer showing, and a second click starts sign-in again under
        // the same request code.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.google_btn2);
        assertEquals(9001, shadowOf(login).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void firstGoogleSignInCompletesTheProfileThenOpensTheMainScreen() {
        LoginActivity login = startLogin();
        // What firebaseAuthWithGoogle does with the account's id token.
        String idToken = "h." + Base64.encodeToString("{\"email\":\"bia@gmail.com\",\"name\":\"Bia Maria Souza\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".s";
        // The id token has the three dot-separated parts of a JWT, the middle one being unpadded
        // URL-safe Base64 of JSON with the e-mail and full name. Completion is handled by a
        // LoginCompleteListener on the login screen.
        UserSession.getInstance(login).getFirebaseAuth()
                .a(com.google.firebase.auth.d_2.a(idToken, null))
                .addOnCompleteListener(login, new LoginCompleteListener(login));
        idle();

        ShadowActivity.IntentForResult complete = shadowOf(login).getNextStartedActivityForResult();
        // A first Google sign-in opens profile completion under request code 9004.
        assertEquals(9004, complete.requestCode);
        LogupEmailActivity profile = Robolectric.buildActivity(LogupEmailActivity.class, complete.intent).setup().get();
        idle();
        // The form arrives filled from the token: the surname shows Souza, the last word of the
        // full name, and the e-mail is filled in and disabled.
        assertEquals("Souza", text(profile, R.id.input_lastname_txt));
        assertEquals("bia@gmail.com", text(profile, R.id.input_logup_email));
        assertFalse(profile.findViewById(R.id.input_logup_email).isEnabled());
        // First name, birth date and both terms boxes are left to the user.
        type(profile, R.id.input_name_txt, "Bia");
        type(profile, R.id.input_bdate, "05/03/2001");
        acceptTerms(profile);
        click(profile, R.id.register_btn);

        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals("Souza", userDoc("bia@gmail.com").getString("surName"));
        shadowOf(login).receiveResult(complete.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(JavaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- forgotten password (job 8) ----

    @Test
    public void recoveryMailsAnEmailAccountAndRefusesAGoogleOne() {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        FirebaseAuth.getInstance().a(com.google.firebase.auth.d_2.a("bia@gmail.com", null));
        FirebaseAuth.getInstance().b();
        LoginActivity login = startLogin();
        click(login, R.id.email_logup);
        click(login, R.id.btn_password_forgotten);
        Intent recover = nextStarted();
        assertEquals(RecoveryPasswordActivity.class.getName(), recover.getComponent().getClassName());

        // Each attempt gets a new activity built from the same intent, so emailSent from the first
        // attempt does not carry into the second.
        RecoveryPasswordActivity social = Robolectric.buildActivity(RecoveryPasswordActivity.class, recover).setup().get();
        type(social, R.id.txt_email_reset_password, "bia@gmail.com");
        click(social, R.id.btn_reset_password);
        assertEquals(social.getString(R.string.auth_norecovey_passswd_social), ShadowToast.getTextOfLatestToast());
        assertFalse(social.emailSent);

        RecoveryPasswordActivity mail = Robolectric.buildActivity(RecoveryPasswordActivity.class, recover).setup().get();
        type(mail, R.id.txt_email_reset_password, EMAIL);
        click(mail, R.id.btn_reset_password);
        assertTrue(mail.emailSent);
        assertTrue(text(mail, R.id.msg_pass_recovery).contains(EMAIL));
        // After sending, the message names the address and the reset button is hidden.
        assertEquals(View.GONE, mail.findViewById(R.id.btn_reset_password).getVisibility());
    }

    // ---- ban (job 10) ----

    @Test
    public void bannedUserSeesTheBanScreenWhoseExitSignsOut() {
        // A ban date of now, with current terms.
        signInVerifiedUser("1", new Date());
        Intent ban = nextStarted();
        assertEquals(BanActivity.class.getName(), ban.getComponent().getClassName());

        BanActivity screen = Robolectric.buildActivity(BanActivity.class, ban).setup().get();
        // storeUser sets the reason Spam whenever a ban date is given.
        assertEquals("Spam", text(screen, R.id.txt_ban_reason));
        click(screen, R.id.btnExit2);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().a());
        assertNull(UserSession.getInstance(app).getUserDto());
    }

    // ---- profile (job 11) ----

    @Test
    public void profileShowsTheUserItsPlanIconOpensThePlansAndSignOutReturnsToLogin() {
        // Signs up and confirms verification; the main screen's intent is consumed, so later reads
        // see only what ProfileActivity starts.
        click(signUp(), R.id.button_done_email_validation_in_login);
        nextStarted();
        UserSession session = UserSession.getInstance(app);
        assertEquals(LoginStep.LOGIN_OK, session.getLoginStep());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name combines the first name and surname typed at sign-up.
        assertEquals("Ana Lima", text(profile, R.id.txt_profile_name));
        assertEquals(PlanTier.FREE.getLabel(), text(profile, R.id.txt_profile_plan));

        click(profile, R.id.img_plan_icon);
        assertEquals(PaymentActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(profile, R.id.btn_sign_out);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().a());
        assertNull(session.getUserDto());

        // The program started again in the same process asks for a sign-in.
        StartTest.startSplash();
        // Five seconds on the looper clock let the splash's timed work run before the next screen
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- helpers: the user's own steps ----

    private LoginActivity signUp() {
        LoginActivity login = startLogin();
        LogupEmailActivity logup = openSignUp(login);
        type(logup, R.id.input_name_txt, "Ana");
        type(logup, R.id.input_lastname_txt, "Lima");
        type(logup, R.id.input_bdate, "05/03/2001");
        type(logup, R.id.input_logup_email, EMAIL);
        type(logup, R.id.input_logup_password, PASSWORD);
        acceptTerms(logup);
        click(logup, R.id.register_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(logup).getResultCode());
        // Login's result handler receives RESULT_OK for an intent naming LogupEmailActivity, as if
        // the form it started had returned.
        shadowOf(login).receiveResult(new Intent(login, LogupEmailActivity.class), Activity.RESULT_OK, null);
        idle();
        return login;
    }

    private LogupEmailActivity openSignUp(LoginActivity login) {
        // The sign-up button starts the form for a result under request code 9003, and the form is
        // built from that intent.
        click(login, R.id.btn_email_signup);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        LogupEmailActivity logup = Robolectric.buildActivity(LogupEmailActivity.class, started.intent).setup().get();
        idle();
        return logup;
    }

    /** A verified e-mail account whose user document has the given terms version and ban date. */
    private LoginActivity signInVerifiedUser(String termsVersion, Date dateBan) {
        FirebaseAuth.getInstance().a(EMAIL, PASSWORD);
        FirebaseAuth.getInstance().a().ib();
        // The user document is written before Login opens, so the sign-in that follows reads it.
        storeUser(EMAIL, termsVersion, dateBan);
        FirebaseAuth.getInstance().b();
        LoginActivity login = startLogin();
        click(login, R.id.email_logup);
        signIn(login, EMAIL, PASSWORD);
        return login;
    }

    /** The user document as the server holds it for an account made earlier. */
    private UserFirestoreDTO storeUser(String email, String termsVersion, Date dateBan) {
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setUid(FirebaseAuth.getInstance().a().getUid());
        user.setEmail(email);
        user.setName("Ana");
        user.setSurName("Lima");
        user.setCountry("Brazil");
        // A non-null birth date; profileWithoutBirthDateIsSentToCompleteIt clears it to make the
        // profile incomplete.
        user.setDateBirth(new Date(0));
        user.setPlanEnum(PlanTier.FREE);
        user.setDeviceId("device-1");
        user.setVersionTermsUse(termsVersion);
        // The privacy version always equals the terms version.
        user.setVersionPrivacyPolicy(termsVersion);
        user.setDateBan(dateBan);
        // A ban reason is set only together with a ban date.
        user.setBanReason(dateBan == null ? null : "Spam");
        AnalyticsTracker.getFirestore().collection("user").document(email).set(user.toMap());
        // Waits for the write so later reads and sign-ins see it.
        idle();
        return user;
    }

    private LoginActivity startLogin() {
        // setup runs the activity through create, start and resume; idle then completes the work
        // it posted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    private void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.input_email_txt, email);
        type(login, R.id.input_password_txt, password);
        click(login, R.id.email_button_sigin);
    }

    private void acceptTerms(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.checkbox_term_use)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkbox_priv_policy)).setChecked(true);
    }

    private DocumentSnapshot userDoc(String id) {
        Task<DocumentSnapshot> read = AnalyticsTracker.getFirestore().collection("user").document(id).get();
        idle();
        // Read after idle, because getResult throws if the task has not completed.
        return read.getResult();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest intent started through the application, or null when none
        // is left, so each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        // Each click is followed by idle, so the handler's asynchronous work is done before the
        // caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text without idling; the click that follows does the idling.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Null when the layout shows no error, so assertNull can check that an error was cleared.
        return error == null ? null : error.toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock; timed work
        // needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
