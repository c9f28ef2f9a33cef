/*
 * Device-id callback for LoginActivity. When the id is ready, it sets the session login step to
 * LOGIN_OK, launches JavaActivity and finishes the login screen, so Back does not return to it.
 */
package br.com.eltara;

import br.com.eltara.app.DeviceIdCallback;
import br.com.eltara.app.UserSession;

class LoginOkCallback implements DeviceIdCallback {
    final LoginActivity activity;
    final br.com.eltara.app.UserSession session;

    LoginOkCallback(LoginActivity activity, UserSession userSession) {
        this.activity = activity;
        this.session = userSession;
    }

    @Override
    public void onDeviceIdReady() {
        session.setLoginStep(br.com.eltara.plans.LoginStep.LOGIN_OK);
        activity.launchActivity(JavaActivity.class);
        activity.finish();
    }
}
