/*
 * Permission callback for AudioActivity that, once the permission is granted, shows the internal
 * audio list through showInternalAudios.
 */
package br.com.eltara;

import br.com.eltara.util.AppUtils.PermissionCallback;

class AudioInternalAudiosCallback implements PermissionCallback {

    final AudioActivity activity;

    AudioInternalAudiosCallback(AudioActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGranted() {
        activity.showInternalAudios();
    }
}
