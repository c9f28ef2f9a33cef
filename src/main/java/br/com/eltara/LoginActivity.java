/*
 * Runs sign-in for the app by e-mail and password, Google and Facebook, and routes the signed-in
 * user onward. Each path shows loading, passes credentials to the auth object from UserSession and
 * leaves the outcome to a completion listener built with this activity. Sub-screens for
 * registration, profile completion, password recovery and updated terms report back through
 * onActivityResult under the rc request codes. A LoginStep stored in UserSession lets
 * routeUserByState resume an unfinished flow from onStart or after a sub-screen returns without
 * RESULT_OK. The login home, the e-mail form and the e-mail verification panel are all in one
 * layout and are switched by visibility.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.DeviceIdCallback;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.plans.LoginProvider;
import br.com.eltara.plans.LoginStep;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;

public class LoginActivity extends BaseActivity implements BillingHelper.BillingStateListener {

    /**
     * The view fields without an access modifier are assigned by LoginActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and unbind sets them back to null, so they are usable
     * only between those two points.
     */
    View viewEmailLogin;

    EditText txtEmail;

    TextInputLayout inputLayoutEmail;

    TextInputLayout inputLayoutPassword;

    EditText txtPassword;

    Button btnEmailSignin;

    Button btnReSendEmail;

    TextView btnEmailSignup;

    /**
     * These are compile-time constants so they can serve as case labels in onActivityResult, and
     * any result code not listed there is handed to callbackManager.
     */
    private final int rcGoogleSignIn = 9001;
    private final int rcCompleteProfile = 9004;
    private final int rcRecoverPassword = 9005;
    private final int rcUpdateTerms = 9006;
    private final int rcEmailLogup = 9003;


    /**
     * fbLogin clicks this SDK button programmatically; onCreate gives it its permissions and
     * registers facebookCallback on it.
     */
    LoginButton btnFbLoginHidden;

    Button btFacebookLogin;

    Button btFacebookLogup;

    /**
     * Receives every activity result whose request code matches none of the rc codes, which is how
     * results from btnFbLoginHidden reach facebookCallback.
     */
    private com.facebook.CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;
    private com.facebook.FacebookCallback<com.facebook.login.LoginResult> facebookCallback;

    View viewLoginHome;

    LinearLayout validationEmailScreen;

    TextView userEmailView;

    VideoView videoView;

    /**
     * Set only from BillingHelper config events: whether the birth date and the country are asked
     * for. LoginFirestoreListener reads them to decide whether the profile must be completed.
     */
    boolean termsAccepted = false;
    boolean profileCompleted = false;

    /** True from onStart's routing until onResume, when a returning result need not route again. */
    private boolean routedOnStart = false;


    public LoginActivity() {
        super();
    }

    /**
     * If nothing has focus, getCurrentFocus returns null and the resulting NullPointerException is
     * swallowed, so the call does nothing.
     */
    public static void hideKeyboardQuietly(Activity activity) {
        try {
            if ( activity.getCurrentFocus().getWindowToken( ) != null ) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( activity.getCurrentFocus( ).getWindowToken( ), 0 );
            }
        } catch ( Exception ignored ) {
        }
    }

    /**
     * Rethrows the task's exception so the typed catch blocks can choose the message. The message
     * goes to inputLayout as its error, or to a Toast when inputLayout is null. The weak-password
     * catch comes before the invalid-credentials catch because in Firebase Auth the first type is
     * a subclass of the second.
     */
    public static void showLoginError(Activity activity, Task task, @Nullable TextInputLayout inputLayout, @Nullable Button button) {

        Log.w("loginError", "signInWithCredential:failure", task.getException());

        String erro = activity.getString(R.string.generic_exception);

        try {
            throw task.getException();
        } catch (FirebaseAuthWeakPasswordException e) {
            erro =  activity.getString(R.string.error_weak_password);

        } catch (FirebaseAuthInvalidCredentialsException e) {
            erro = activity.getString(R.string.error_invalid_credential);

        } catch (FirebaseAuthInvalidUserException e) {
            erro = activity.getString(R.string.error_invalid_email);

        } catch (FirebaseAuthUserCollisionException e) {
            // A collision also logs the session out before the message is shown.
            UserSession.getInstance(activity).logout(activity);
            erro = activity.getString(R.string.email_already_in_use);

        }catch (FirebaseTooManyRequestsException e) {
            // Too many requests shows no message from this method: the button is disabled,
            // RequestCooldownTimer starts with 5000 ms in total and ticks every 1000 ms, and the
            // early return skips the display step below.
            if (button != null) {
                button.setEnabled(false);
            }

            CountDownTimer cooldownTimer =  new RequestCooldownTimer(5000, 1000, activity, inputLayout, button);
            cooldownTimer.start();
            return;

        }  catch (FirebaseNetworkException e) {
            erro = activity.getString(R.string.no_internet_error);

        }catch (Exception e) {
            // Any other type, including the NullPointerException that throw raises when
            // getException returns null, is sent to Crashlytics and keeps the generic message.
            Crashlytics.logException(e);

        }

        if ( inputLayout == null ) {
            Toast.makeText(activity, erro, Toast.LENGTH_LONG).show();
        } else {
            inputLayout.setError(erro);
        }
    }

    /**
     * When getAndroidId equals the id stored in the session's user DTO, the listener is called at
     * once and nothing is written. Otherwise the DTO is changed in place and passed to
     * updateUserFirestoreDTO along with the same listener. This requires a loaded DTO in the
     * session.
     */
    private void updateDeviceId(DeviceIdCallback listener) {
        UserFirestoreDTO userFirestoreDTO = UserSession.getInstance(this).getUserDto();

        String deviceId = getAndroidId();

        if (deviceId.equals(userFirestoreDTO.getDeviceId())) {
            listener.onDeviceIdReady();
            return;
        }

        userFirestoreDTO.setDeviceId(deviceId);

        UserFirestoreDao.getInstance().updateUserFirestoreDTO(userFirestoreDTO, listener);
    }

    final void fetchUserFromFirestore(LoginProvider loginProvider) {

        com.google.firebase.firestore.o mFirestore = AnalyticsTracker.getFirestore();
        UserSession userSession = UserSession.getInstance(this);

        FirebaseUser user = userSession.getFirebaseUser();

        // Uses cb() when it is non-null and fb() otherwise. The chosen value goes to the Firestore
        // chain and also to LoginFirestoreListener. This requires a signed-in FirebaseUser.
        String userId = user.cb() == null ? user.fb() : user.cb();

        mFirestore
                .a("user")
                .a(userId)
                .a()
                .addOnCompleteListener(new LoginFirestoreListener(this,userSession,user,loginProvider,userId));
    }

    /**
     * Registering with this activity scopes the completion listener to the activity's lifecycle.
     * The loading shown here is left for the listener to hide.
     */
    final void handleFacebookAccessToken(AccessToken token) {
        Log.d("FacebookLogin", "handleFacebookAccessToken:" + token);

        showLoading();

        AuthCredential credential = com.google.firebase.auth.a_2.a(token.getToken());
        UserSession.getInstance(this)
                .getFirebaseAuth()
                .a(credential)
                .addOnCompleteListener(this, new LoginFacebookCompleteListener(this));
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d("GoogleActivity", "firebaseAuthWithGoogle:" + account.getId());

        showLoading();

        // The Google ID token requested in startGoogleSignIn is the only input to the credential.
        // The second argument is null.
        AuthCredential credential = com.google.firebase.auth.d_2.a(account.getIdToken(), null);

        UserSession.getInstance(this)
                .getFirebaseAuth()
                .a(credential)
                .addOnCompleteListener(this, new LoginCompleteListener(this));

    }

    private void signInWithEmailPassword(String email, String password) {
        Log.d("EmailPassword", "signIn:" + email);

        // Validation reads the text fields, not the arguments; the only caller passes those same
        // fields' text. With an empty field, the method returns before loading is shown.
        if (!validateLoginFields()) {
            return;
        }

        showLoading();

        UserSession.getInstance(this)
                .getFirebaseAuth()
                .b(email, password)
                .addOnCompleteListener(this, new LoginEmailCompleteListener(this));

    }

    private com.facebook.FacebookCallback<com.facebook.login.LoginResult> createFacebookCallback() {
        return new LoginFacebookCallback(this);
    }

    /**
     * COMPLETEPROFILE is stored before LogupEmailActivity opens, so if that screen returns without
     * RESULT_OK, or onStart runs again, routeUserByState sends the user back here.
     */
    final void goToCompleteProfile() {
        UserSession.getInstance(this).setLoginStep(LoginStep.COMPLETEPROFILE);
        startActivityForResult(new Intent(this, LogupEmailActivity.class), rcCompleteProfile);
    }

    private void startEmailRegistration() {
        // Opens the same screen as goToCompleteProfile. The different request code makes RESULT_OK
        // show the verification panel instead of finishing the login.
        startActivityForResult(new Intent(this, LogupEmailActivity.class), rcEmailLogup);
    }

    final void navigateAfterLogin() {
        UserSession sessionManager = UserSession.getInstance(this);

        // Any non-null ban date sends the user to BanActivity and closes this screen. Otherwise
        // the device id is synced first, and LoginOkCallback is handed on with the session.
        boolean userBanned = sessionManager.getUserDto().getDateBan() != null;

        if (userBanned) {
            launchActivity(BanActivity.class);
            finish();
        } else {
            updateDeviceId(new LoginOkCallback(this,sessionManager));
        }
    }

    final void openUpdateTerms() {
        // In onActivityResult, any result from this screen other than RESULT_OK finishes this
        // activity.
        launchActivityForResult(rcUpdateTerms, UpdateTermsActivity.class);
    }

    /**
     * Leaves the verification panel as the only visible one and re-enables the resend button with
     * its clickable colour. onBackPressed reverses this and logs the session out.
     */
    final void showEmailVerificationScreen() {
        hideProgress();

        userEmailView.setText(UserSession.getInstance(this).getFirebaseUser().cb());
        validationEmailScreen.setVisibility(View.VISIBLE);
        btnReSendEmail.setTextColor(getResources().getColor(R.color.clickable_text));
        btnReSendEmail.setEnabled(true);
        viewLoginHome.setVisibility(View.GONE);
        viewEmailLogin.setVisibility(View.GONE);
    }

    final void createUserProfile() {
        // Builds a fresh DTO from the current FirebaseUser, stamps the current device id, saves
        // it, stores it in the session, and then moves on to profile completion.
        UserFirestoreDTO userFirestoreDTO = new UserFirestoreDTO();
        userFirestoreDTO.fromUserAuth(UserSession.getInstance(this).getFirebaseUser());
        userFirestoreDTO.setDeviceId(getAndroidId());
        UserFirestoreDao.getInstance().saveUserFirestoreDTO(userFirestoreDTO, this, false);
        UserSession.getInstance(this).setUser(userFirestoreDTO, this);
        goToCompleteProfile();
    }

    private void startGoogleSignIn() {

        // The requested ID token is what firebaseAuthWithGoogle turns into a credential. The
        // client is rebuilt on every tap, and the result returns under rcGoogleSignIn.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, rcGoogleSignIn);

    }

    final void dismissLoading() {
        hideProgress();
    }

    /**
     * Checks both fields, not stopping at the first failure, so each layout sets or clears its own
     * error. For example, an empty e-mail and a password of x sets the e-mail error, clears the
     * password error and returns false.
     */
    private boolean validateLoginFields() {
        boolean valid = true;

        String email = txtEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            inputLayoutEmail.setError(getString(R.string.email_filling_validation));
            valid = false;
        } else {
            inputLayoutEmail.setError(null);
        }

        String password = txtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            inputLayoutPassword.setError(getString(R.string.password_txt_validation));
            valid = false;
        } else {
            inputLayoutPassword.setError(null);
        }

        return valid;
    }

    private void routeUserByState() {

        UserSession sessionManager = UserSession.getInstance(this);

        FirebaseUser user = sessionManager.getFirebaseUser();

        // Nothing is routed without a user whose fb() is non-empty, or without a stored step.
        // Steps that have no case below also do nothing.
        if (user == null || user.fb() == null || user.fb().isEmpty()) {
            return;
        }

        UserFirestoreDTO userDto = sessionManager.getUserDto();

        LoginStep loginStep = sessionManager.getLoginStep();

        if ( loginStep == null ){
            return;
        }

        switch (loginStep) {
            case CREATEUSEERFIRESTORE:
                // The record is fetched again under loading with LoginProvider.unknow, since no
                // provider is known on this path.
                showLoading();
                fetchUserFromFirestore(LoginProvider.unknow);
                break;
            case COMPLETEPROFILE:
                    goToCompleteProfile();
                break;
            case LEGALTERMSOUTDATED:
                openUpdateTerms();
                break;
            case VERIFYEMAIL:
                showEmailVerificationScreen();
                break;

        }
    }

    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent event) {
        termsAccepted = event.isExibirDataNascimento();
        profileCompleted = event.isExibirPais();

        // Hides the loading that onCreate shows before it calls BillingHelper.fetchConfig.
        hideProgress();
    }

    public void backArrowClick() {
        onBackPressed();
    }

    public void changedTextOnEditEmail() {
        inputLayoutEmail.setError(null);
    }

    public void changedTextOnEditPassword() {
        inputLayoutPassword.setError(null);
    }

    public void emailRegistering() {

        // Each handler here returns early when checkInternetConnection fails.
        if (!checkInternetConnection(this)) {
            return;
        }
        startEmailRegistration();
    }

    public void fbLogin() {
        if (!checkInternetConnection(this)) {
            return;
        }

        FirebaseUser user = UserSession.getInstance(this).getFirebaseUser();

        // An existing FirebaseUser with a Facebook provider skips the Facebook dialog and goes
        // straight to navigateAfterLogin. Otherwise the hidden SDK button is clicked, and its
        // result returns through callbackManager.
        boolean isLogged = user != null  && ( UserSession.getInstance(this).hasFacebookProvider() );

        if ( isLogged ) {
            navigateAfterLogin();
        }else {
            btnFbLoginHidden.performClick();
        }
    }

    public void loginGoole() {
        if (!checkInternetConnection(this)) {
            return;
        }

        startGoogleSignIn();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The manager has to exist before registerCallback and before any Facebook result reaches
        // onActivityResult.
        callbackManager = com.facebook.CallbackManager.Factory.create();

        btnFbLoginHidden.setPermissions("email", "public_profile");
        facebookCallback = createFacebookCallback();
        btnFbLoginHidden.registerCallback(callbackManager, facebookCallback);

        Uri video = Uri.parse("android.resource://" + getPackageName() + "/2131755013");

        // setAudioFocusRequest exists only from API 26. AUDIOFOCUS_NONE lets the video play
        // without requesting audio focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }

        videoView.setOnCompletionListener(new LoginVideoCompletionListener(this));
        videoView.setVideoURI(video);

        // Walks the e-mail form so that touches outside its text fields reach LoginTouchListener.
        updateKeyboardPresence(viewEmailLogin);

        // onConfigReady hides this loading when the config event arrives.
        showLoading();
        BillingHelper.fetchConfig(this);

        // Both custom buttons bound to fbLogin are hidden from the start.
        btFacebookLogin.setVisibility(View.GONE);
        btFacebookLogup.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The video restarts and routing by stored step runs each time the activity becomes
        // visible again, and not only on first creation.
        videoView.start();
        routeUserByState();
        routedOnStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        routedOnStart = false;
    }

    public void showLoginEmail() {
        viewLoginHome.setVisibility(View.INVISIBLE);
        viewEmailLogin.setVisibility(View.VISIBLE);
    }

    public void showRecoverPassword() {

        startActivityForResult(new Intent(this, RecoveryPasswordActivity.class), rcRecoverPassword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no connection, every result is dropped, Facebook's included, and the fallback
        // routing at the end is skipped as well.
        if (!checkInternetConnection(this)) {
            return;
        }

        switch (requestCode) {
            case rcGoogleSignIn:
                showLoading();
                // getSignedInAccountFromIntent gives a task that is already complete, so its
                // result can be read at once, and a failure surfaces as ApiException.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    firebaseAuthWithGoogle(account);
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        // cancelled by the user or a sign-in already running
                        case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                        case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                            // Nothing to report; the loading shown above is hidden below.
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            Toast.makeText(this, getString(R.string.error_network_bad_connection_exception), Toast.LENGTH_LONG).show();

                            Crashlytics.log("Erro no login com Google: " + e.getStatusCode());
                            Crashlytics.logException(e);
                            break;
                        case CommonStatusCodes.INVALID_ACCOUNT:
                            Toast.makeText(this, getString(R.string.auth_invalid_account_exception), Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(this, getString(R.string.generic_exception), Toast.LENGTH_LONG).show();

                            Crashlytics.log("Erro no login com Google: " + e.getStatusCode());
                            Crashlytics.logException(e);

                            break;
                    }
                    // Hides the loading shown at the start of this case, in each failure branch.
                    // On success, firebaseAuthWithGoogle shows loading again.
                    hideProgress();
                }
                break;
            case rcEmailLogup:
                if (RESULT_OK == resultCode) {
                    showEmailVerificationScreen();
                }
                break;
            case rcCompleteProfile:
                if (RESULT_OK == resultCode) {
                    showLoading();
                    // Both successful returns log the login and then take the same
                    // banned-or-device-id path as a fresh sign-in.
                    AnalyticsTracker.getInstance(this).logLogin(LoginProvider.unknow);
                    navigateAfterLogin();
                }
                break;
            case rcRecoverPassword:
                if (RESULT_OK == resultCode) {
                    showLoading();
                    AnalyticsTracker.getInstance(this).logLogin(LoginProvider.email);
                    navigateAfterLogin();
                }
                break;
            case rcUpdateTerms:
                if (RESULT_OK == resultCode) {
                    showLoading();
                    navigateAfterLogin();
                } else {
                    // Declining the updated terms closes the screen, and the return skips the
                    // fallback routing below.
                    finish();
                    return;
                }
                break;
            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;

        }
        // Cancelled or failed sub-screens fall back to routing by the stored step, for example
        // going back to complete the profile, unless onStart has just routed.
        if ( resultCode != RESULT_OK && !routedOnStart ){
            routeUserByState();
        }
    }

    @Override
    public void onBackPressed() {

        // Steps back between panels rather than leaving the screen. When neither the e-mail form
        // nor the verification panel is visible, the method does nothing.
        if (viewEmailLogin.getVisibility() == View.VISIBLE) {
            viewEmailLogin.setVisibility(View.GONE);
            viewLoginHome.setVisibility(View.VISIBLE);
        } else if (validationEmailScreen.getVisibility() == View.VISIBLE) {
            UserSession.getInstance(this).logout(this);
            viewEmailLogin.setVisibility(View.GONE);
            validationEmailScreen.setVisibility(View.GONE);
            viewLoginHome.setVisibility(View.VISIBLE);
        }
    }

    public void sendEmailVerification() {
        if (!checkInternetConnection(this)) {
            return;
        }

        // getISO3Language gives a three-letter code, for example por for a Portuguese locale,
        // which is passed to c() before ib() is called on the current user.
        String languageCode = getResources().getConfiguration().locale.getISO3Language();

        UserSession sessionManager = UserSession.getInstance(this);
        sessionManager.getFirebaseAuth().c(languageCode);
        sessionManager
                .getFirebaseUser()
                .ib()
                .addOnCompleteListener( new LoginResendEmailListener(this));

    }

    public void hideKeyboardFromFocus() {

        UserSession sessionManager = UserSession.getInstance(this);
        // Chains a() and hb() on the auth object and registers a listener only for success; no
        // failure listener is attached here.
        UserSession.getInstance(this).getFirebaseAuth()
                .a()
                .hb()
                .addOnSuccessListener(new EmailVerifiedListener(this,sessionManager));

    }

    public void signInWithEmail() {
        if (!checkInternetConnection(this)) {
            return;
        }

        FirebaseUser user = UserSession.getInstance(this).getFirebaseUser();
        // A signed-in user whose _a() is false and whose cb() equals the typed e-mail takes the
        // hideKeyboardFromFocus path instead of signing in again. For example, the same text with
        // _a() true still goes to signInWithEmailPassword.
        if ( user != null && !user._a() && txtEmail.getText().toString().equals(user.cb())  ) {
            hideKeyboardFromFocus();
        }else {
            signInWithEmailPassword(txtEmail.getText().toString(), txtPassword.getText().toString());
        }


    }

    public void verifyEmailValidation() {
        if (!checkInternetConnection(this)) {
            return;
        }
        showLoading();


        UserSession sessionManager = UserSession.getInstance(this);


        // Same chain as hideKeyboardFromFocus, but under loading and with a completion listener,
        // so both success and failure reach LoginEmailVerifiedListener.
        sessionManager.getFirebaseAuth()
                .a()
                .hb()
                .addOnCompleteListener(new LoginEmailVerifiedListener(this,sessionManager));
    }

    /**
     * Depth-first walk: each view that is not an EditText, ViewGroups included, gets a
     * LoginTouchListener, and then every child is visited in turn.
     */
    @Override
    public void updateKeyboardPresence(View view) {
        // Set up touch listener for non-text box views.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new LoginTouchListener(this));
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                updateKeyboardPresence(innerView);
            }
        }
    }

}
