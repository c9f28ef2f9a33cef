/*
 * Sets JavaActivity's cooldown through the static setCooldown only when AppUtils reports a network
 * connection; when offline, the run does nothing.
 */
package br.com.eltara;

import br.com.eltara.util.AppUtils;

class JavaActivityCheckRunnable implements Runnable {

    final JavaActivity activity;

    JavaActivityCheckRunnable(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppUtils.isNetworkAvailable(activity)) {
            JavaActivity.setCooldown(activity, true);
        }
    }

}
