/*
 * Permission callback for SaveActivity: once the requested permission is granted, it opens the
 * save options.
 */
package br.com.eltara;

import br.com.eltara.util.AppUtils;

class SaveListener implements AppUtils.PermissionCallback {

    final SaveActivity activity;

    SaveListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.openSaveOptions();
    }
}
