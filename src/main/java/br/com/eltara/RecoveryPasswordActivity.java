package br.com.eltara;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.eltara.app.UserSession;

import butterknife.ButterKnife;

/**
 * Forgotten password: accounts that sign in with Google or Facebook are refused, any other e-mail
 * gets the password reset mail and the screen shows where it went.
 */
public class RecoveryPasswordActivity extends BaseActivity {

    TextView labelEmailRecovery;

    TextInputLayout inputLayoutEmailRecovery;

    EditText txtEmailResetPassword;

    Button btnResetPassword;

    TextView msgPassRecovery;

    boolean emailSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_password);
        ButterKnife.bind(this);
    }

    public void backArrowClick() {
        onBackPressed();
    }

    /**
     * Looks up the sign-in methods of the typed e-mail first; RecoveryPasswordProvidersCompleteListener
     * decides whether the reset mail may be sent.
     */
    public void sendResetPassword() {
        String email = txtEmailResetPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            inputLayoutEmailRecovery.setError(getString(R.string.email_filling_validation));
            return;
        }
        inputLayoutEmailRecovery.setError(null);

        // When this reports no connection, no lookup starts and the error text is left cleared.
        if (!checkInternetConnection(this)) {
            return;
        }

        UserSession.getInstance(this)
                .getFirebaseAuth()
                .fetchSignInMethodsForEmail(email)
                .addOnCompleteListener(this, new RecoveryPasswordProvidersCompleteListener(this));
    }

    /**
     * Reads the field again, trimmed the same way, so the mail goes to whatever it holds now.
     */
    final void sendResetRequest() {
        showLoading();
        UserSession.getInstance(this)
                .getFirebaseAuth()
                .sendPasswordResetEmail(txtEmailResetPassword.getText().toString().trim())
                .addOnCompleteListener(this, new RecoveryPasswordSendCompleteListener(this));
    }

    /**
     * Called by the completion listener to end the loading that sendResetRequest shows.
     */
    final void hideLoading() {
        hideProgress();
    }
}
