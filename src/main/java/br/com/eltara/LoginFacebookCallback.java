/*
 * Handles the Facebook login outcome for the activity. A success passes the access token to
 * handleFacebookAccessToken, a cancel is only logged, and an error is logged and shown as a
 * generic toast.
 */
package br.com.eltara;

import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Facebook SDK callback of the hidden LoginButton: a granted token is exchanged for a Firebase
 * credential.
 */
class LoginFacebookCallback implements FacebookCallback<LoginResult> {
    final LoginActivity activity;

    LoginFacebookCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        activity.handleFacebookAccessToken(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // A cancel leaves the screen as it is and shows the user no message.
        Log.d("FacebookLogin", "facebook:onCancel");
    }

    @Override
    public void onError(FacebookException error) {
        Log.d("FacebookLogin", "facebook:onError", error);
        Toast.makeText(activity, activity.getString(R.string.generic_exception), Toast.LENGTH_LONG).show();
    }
}
